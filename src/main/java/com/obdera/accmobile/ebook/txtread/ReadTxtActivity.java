/*
 * Shows a plain-text book on screen, fetching it first when no usable local copy exists. init
 * builds two full-screen bitmaps and a page factory, then wires the views, then reads the intent,
 * which either opens the local file or downloads it through TxtDownloader and opens it through
 * showReader. Pages are drawn into the front and back bitmaps by TxtPageFactory and displayed by
 * TxtPageView; touches turn pages and save the start position per book path in the "config"
 * preferences. Theme and font changes from the top bar and popup menu re-apply colors and redraw.
 * A broadcast receiver feeds battery and time to the page header, and loadData posts a read count
 * with Volley.
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.crypt.EncryptUtil;
import com.obdera.accmobile.ebook.entity.EbookSettings;
import com.obdera.accmobile.ebook.txtread.db.BookmarkDao;
import com.obdera.accmobile.ebook.txtread.download.TxtDownloader;
import com.obdera.accmobile.ebook.txtread.widget.ReadPopupMenu;
import com.obdera.accmobile.ebook.txtread.widget.ReadTopBar;
import com.obdera.accmobile.ebook.util.ReadThemeManager;
import com.obdera.accmobile.ebook.util.ScreenUtil;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.UrlUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.DownloadErrorListener;
import com.obdera.startup.listener.DownloadSuccessListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * TXT阅读界面
 */
public class ReadTxtActivity<S> extends BaseModelActivity implements
		View.OnClickListener {
	/**
	 * Start position of the current page as returned by pageFactory.getBegin(); static, so it is
	 * shared by every instance of the activity and is the key used for bookmarks and the saved
	 * reading position.
	 */
	private static int beginPos = 0;
	// 页面宽
	int screenWidth;
	// 页面高
	int screenHeight;
	/**
	 * Always equal to screenHeight; both the view and the factory are sized with it.
	 */
	int pageHeight;
	/**
	 * Holds the page shown before a turn; both bitmaps are screen-sized ARGB_8888 and are recycled
	 * in onDestroy.
	 */
	private Bitmap bitmapFront;
	/**
	 * Holds the page being turned to, drawn after the factory moves to the previous or next page.
	 */
	private Bitmap bitmapBack;
	/**
	 * Text of the current page, refreshed on each turn and in refreshPage, and stored with a new
	 * bookmark.
	 */
	private static String pageText = "";
	/**
	 * Canvases over the two bitmaps; onDestroy sets them to null, which makes refreshPage return
	 * early.
	 */
	public static Canvas pageCanvasFront;
	public static Canvas pageCanvasBack;
	private ReadTopBar readTopBar;
	private ReadPopupMenu popupMenu;
	private TextView showPopButton;
	private RelativeLayout readGroup;

	private TxtPageView pageView;
	private TxtPageFactory pageFactory;
	private String productName = "书名";
	private String bookId;// 教材id
	private String bookName;// 书的名字
	private TxtDownloader txtDownloader;
	protected long bookCount = 1;// 页数
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;// 存入sharePrefrence用的editor

	private RelativeLayout readLayout;// 阅读区域
	private Context context = null;
	/**
	 * While true, touches on the page only hide the top bar and do not turn pages.
	 */
	private Boolean isMenuShown = false; // 添加标记是否启动Menu
	/**
	 * Replaced by refreshFontSize with density times the theme font size, and saved under the
	 * "size" preference.
	 */
	private int fontSize = 30; // 字号
	int defaultFontSize = 55;// 默认字号
	private ReadTxtActivity<S>.TimeBatteryReceiver screenReceiver = new TimeBatteryReceiver();
	private IntentFilter receiverFilter = new IntentFilter();
	/**
	 * Formats the header clock, e.g. a quarter past two in the afternoon becomes "14:15".
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private String bookPath;// 书的绝对路径
	private String bookUrl;

	/**
	 * Becomes true once the file is found or downloaded; while false, onDestroy deletes the book
	 * file so no partial download stays behind.
	 */
	private boolean isDownloaded = false;
	/**
	 * Set only at the end of showReader; redrawPage does nothing until then.
	 */
	private boolean isLoaded = false;

	/**
	 * Passes battery and clock changes to the page factory for the page header; ignored while
	 * pageView is null.
	 */
	class TimeBatteryReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (pageView != null) {
				if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
					int rawlevel = intent.getIntExtra("level", 0);
					// The factory receives 100 minus the reported level, e.g. a level of 80 is
					// passed as 20, and the page is redrawn at once.
					pageFactory.setBattery(100 - rawlevel);
					redrawPage();
					Logger.debug("ReadTxtActivity", "电量变化" + rawlevel);
				} else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
					// Only the time value is updated here; it appears on the next redraw.
					pageFactory.setTime(timeFormat.format(new Date()));
				}
			}
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.read_txt_view);
	}

	@Override
	protected void init() {
		// Stored globally so other ebook code can convert sizes with the same density.
		EbookSettings.density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Registration lets upDate receive download progress; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		context = this;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 获取屏幕宽高
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// 页面绘制
		pageHeight = screenHeight;
		bitmapFront = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		bitmapBack = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		pageCanvasFront = new Canvas(bitmapFront);
		pageCanvasBack = new Canvas(bitmapBack);
		// 实例化
		pageView = new TxtPageView(this, screenWidth, pageHeight);
		// The factory must exist before initViews2, because applyTheme and refreshFontSize there
		// call into it.
		pageFactory = new TxtPageFactory(this, screenWidth, pageHeight);
		pageFactory.setBgColor(getResources().getColor(R.color.bg_color)); // 设置背景颜色
		// Views come before the intent data because loadBook can call showReader synchronously,
		// which uses readLayout and readTopBar.
		initViews2();
		initIntentData2();
		initPageView();
		receiverFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		receiverFilter.addAction(Intent.ACTION_TIME_TICK);
		// Battery-changed is a sticky broadcast, so the current level is delivered right after
		// registering.
		this.registerReceiver(screenReceiver, receiverFilter);

	}

    /**
     * 初始化阅读区域、顶部栏和设置菜单
     */
    private void initViews2() {
        titleBar.hide();
        readLayout = (RelativeLayout) findViewById(R.id.readlayout);
        readGroup = (RelativeLayout) findViewById(R.id.rl_read_txt_grop);
        // The page view is added first so the top bar added next lies above it.
        readLayout.addView(pageView);
        readTopBar = new ReadTopBar(this);
        readTopBar.setListener(topBarListener);
        // The top bar starts hidden and is toggled by the tv_show_pop button.
        readTopBar.hide();
        readTopBar.setBuyVisible(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        readLayout.addView(readTopBar.getView(), params);
        popupMenu = new ReadPopupMenu(context);
        popupMenu.setListener(popupListener);
        showPopButton = (TextView) findViewById(R.id.tv_show_pop);
        showPopButton.setOnClickListener(this);
        // The theme is applied before the font size so applyTextColor, called from
        // refreshFontSize, decides the final text color.
        applyTheme();
        refreshFontSize();
    }

    /**
     * 获取书名，书ID，下载地址并加载
     */
    private void initIntentData2() {
		Intent intent = this.getIntent();
		bookName = intent.getStringExtra("bookName");
		productName = intent.getStringExtra("productName");
		// Falls back to the default title when the extra is missing or empty.
		if (!StringUtil.isNotEmpty(productName)) {
			productName = "书名";
		}
		bookId = intent.getStringExtra("productID");
		bookUrl = intent.getStringExtra("bookUrl");
		bookUrl = UrlUtil.normalize(bookUrl);
		loadBook(bookUrl);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void release() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 201 is the request code used by onCatalogClick; result 202 carries the chosen "begin"
		// position.
		if (201 == requestCode && 202 == resultCode) {
			beginPos = data.getIntExtra("begin", 0);
			// Setting begin and end to the same position makes the factory lay out the page
			// starting there.
			pageFactory.setBegin(beginPos);
			pageFactory.setEnd(beginPos);
			refreshPage();
			redrawPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageFactory = null;
		pageView = null;
		// The file is deleted only when no download or local copy succeeded.
		if (!isDownloaded){
			deleteBookFile(getBookDir() + "/" + bookName);
		}
		// Unregistering is wrapped because it throws when the receiver is not registered; the
		// failure is only logged.
		try {
			this.unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			Logger.debug("ReadTxtActivity", "Receiver not registered");
		}
		EventBus.getDefault().unregister(this);
		pageCanvasFront = null;
		pageCanvasBack = null;
		if (bitmapFront != null) {
			bitmapFront.recycle();
			bitmapFront = null;
		}
		if (bitmapBack != null) {
			bitmapBack.recycle();
			bitmapBack = null;
		}
		ReadTxtActivity.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the bookmark icon on return, e.g. after bookmarks were edited in the catalog
		// screen.
		boolean hasBookmark = new BookmarkDao().hasBookmark(bookPath, beginPos);
		readTopBar.setBookmarked(hasBookmark);
	}

    /**
     * 上报阅读次数
     */
    @Override
    protected void loadData() {
		uploadReadCount();
	}

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_show_pop:
                // Each click toggles the top bar; hiding it also dismisses the settings popup.
                if (isMenuShown) {
                    this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    isMenuShown = false;
                    readTopBar.hide();
                    if (popupMenu != null && popupMenu.isShowing()) {
                        popupMenu.dismiss();
                    }

                } else {
                    isMenuShown = true;
                    readTopBar.show();
                }
                break;
        }
    }

    private ReadTopBar.TopBarListener topBarListener = new ReadTopBar.TopBarListener() {

		@Override
		public void onSettingClick(View v) {
			// 设置
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			} else {
				// The popup is anchored below readGroup and moved up by the screen height less the
				// bar's first child's height, e.g. 1920 - 150 = 1770 pixels.
				int yOffset = ScreenUtil.getScreenSize(context)[1] - readTopBar.getView().getChildAt(0).getHeight();
				popupMenu.showAsDropDown(readGroup, 0, -yOffset);
			}
		}

		@Override
		public void onBackClick(View v) {
			//返回
			finish();
		}

		@Override
		public void onCatalogClick(View v) {
			// 目录
			Intent intent = new Intent(ReadTxtActivity.this,
					TxtMarkActivity.class);
			intent.putExtra("bookpath", bookPath);
			intent.putExtra("bookId", bookId);
			intent.putExtra("begin", beginPos);
			// The result comes back through onActivityResult with request code 201.
			ReadTxtActivity.this.startActivityForResult(intent, 201);
		}

		@Override
		public void onBookmarkClick(View v) {
			// 添加书签
			ToastUtil.show(context, "添加标签");
			// Toggles the bookmark at the current page, then queries again so the icon matches the
			// stored state.
			if (!new BookmarkDao().hasBookmark(bookPath, beginPos)) {
				addBookmark();
			} else {
				new BookmarkDao().deleteBookmark(bookPath, beginPos);
				ToastUtil.show(context, "去除书签");
			}
			boolean hasBookmark = new BookmarkDao().hasBookmark(bookPath, beginPos);
			readTopBar.setBookmarked(hasBookmark);
		}

		@Override
		public void onThemeChanged(View v) {
			applyTheme();
			redrawPage();
		}

		@Override
		public void onCenterClick(View v) {
			// 中部
			if (isMenuShown) {
				readTopBar.hide();
				isMenuShown = false;
			}
		}

		@Override
		public void onBuyClick(View v) {
			// 跳转购买类
			ToastUtil.show(context, "跳转购买类");
		}
	};

    /**
     * 添加书签
     */
    private void addBookmark() {
        // Text shown for the bookmark in lists; pageText and beginPos come from the last turn or
        // refresh.
        String displayText = pageFactory.getBookmarkText();
        try {
            new BookmarkDao().addBookmark(bookPath,
                    beginPos, pageText, displayText, bookId, bookName, productName);
            Toast.makeText(this, "书签添加成功", Toast.LENGTH_SHORT).show();
        } catch (SQLException e) {
            // android.database.SQLException from the DAO is reported as a duplicate bookmark; any
            // other failure gets a generic message.
            Toast.makeText(this, "该书签已存在", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "添加书签失败", Toast.LENGTH_SHORT).show();
        }
    }

    private ReadPopupMenu.PopupMenuListener popupListener = new ReadPopupMenu.PopupMenuListener() {

		@Override
		public void onSettingChanged(boolean isBackgroundChanged, boolean isFontSizeChanged) {
			// refreshFontSize also reapplies the text color and redraws, so nothing more is needed
			// for a size change.
			if (isFontSizeChanged) {
				refreshFontSize();
			}
			if (isBackgroundChanged) {
				applyTheme();
				// applyTextColor runs after applyTheme so the secondary color replaces the one
				// applyTheme set.
				applyTextColor();
				redrawPage();
			}
		}
	};

    private void initReader() {
        // Mode 0 is private; the position and count keys are prefixed with the book path so each
        // book keeps its own.
        prefs = this.getSharedPreferences("config", 0);
        prefsEditor = prefs.edit();
        // The stored size is read, but refreshFontSize below recomputes fontSize from density and
        // the theme size.
        loadFontSize();
        bookCount = prefs.getLong(bookPath + "count", 1);
        beginPos = prefs.getInt(bookPath + "begin", 0);
        readTopBar.refresh();
        applyTheme();
        refreshFontSize();
        try {
            pageFactory.setBookName(productName);// 设置书名
            // The book is opened at the saved position, e.g. 0 for a book never read before.
            pageFactory.openBook(bookPath, beginPos);
            pageFactory.setFontSize(fontSize);
            pageFactory.draw(pageCanvasFront);
        } catch (IOException e) {
            Toast.makeText(this, "打开电子书失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置页面高宽及翻页触摸处理
     */
    private void initPageView() {
        // 初始化下一页和当前区域
        pageView.setBitmaps(bitmapFront, bitmapFront);
        pageView.setSize(screenWidth, screenHeight);
        pageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                boolean ret = false;
                if (popupMenu != null && popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                if (v == pageView) {
                    if (!isMenuShown) {
                        // Page preparation happens only on ACTION_DOWN; later events for the same
                        // gesture only save the position and redraw.
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            pageView.setTouchPoint(e.getX(), e.getY());
                            // The current page is drawn on both canvases before the factory moves,
                            // so the front keeps the old page.
                            pageFactory.draw(pageCanvasFront);
                            pageFactory.draw(pageCanvasBack);
                            if (pageView.isDragToRight()) {
                                // 假如是往右翻页
                                try {
                                    pageFactory.prePage();
                                    beginPos = pageFactory.getBegin();
                                    pageText = pageFactory.getPageText();
                                    boolean hasBookmark = new BookmarkDao()
                                            .hasBookmark(bookPath, beginPos);
                                    readTopBar.setBookmarked(hasBookmark);
                                } catch (IOException e1) {
                                    Log.e("ReadTxtActivity", "onTouch->prePage error", e1);
                                }
                                // The check runs after prePage; when the factory reports the first
                                // page, a toast is shown and the touch returns without saving or
                                // redrawing.
                                if (pageFactory.isFirstPage()) {
                                    Toast.makeText(context, "已经是第一页", Toast.LENGTH_SHORT).show();
                                    return ret;
                                }
                                pageView.reset();
                                pageFactory.draw(pageCanvasBack);
                            } else {
                                // 假如往左翻页
                                try {
                                    pageFactory.nextPage();
                                    beginPos = pageFactory.getBegin();
                                    pageText = pageFactory.getPageText();
                                    boolean hasBookmark = new BookmarkDao()
                                            .hasBookmark(bookPath, beginPos);
                                    readTopBar.setBookmarked(hasBookmark);
                                } catch (IOException e1) {
                                    Log.e("ReadTxtActivity", "onTouch->nextPage error", e1);
                                }
                                // The same check for the forward direction, using isLastPage after
                                // nextPage.
                                if (pageFactory.isLastPage()) {
                                    Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT).show();
                                    return ret;
                                }
                                pageView.reset();
                                pageFactory.draw(pageCanvasBack);
                            }
                            // Front now holds the old page and back the new one, for the turn
                            // animation.
                            pageView.setBitmaps(bitmapFront, bitmapBack);
                        }
                        // Every handled event commits the start position synchronously and stores
                        // the bookmark text under the book id in AppPreferences.
                        prefsEditor.putInt(bookPath + "begin", beginPos);
                        prefsEditor.commit();
                        String strBookMark = pageFactory.getBookmarkText();
                        AppPreferences.getInstance().putValue(bookId,strBookMark);
                        redrawPage();
                        ret = true;
                    } else {
                        // Hides only the top bar; isMenuShown stays as it is and the event is not
                        // consumed.
                        readTopBar.hide();
                    }
                }
                return ret;
            }
        });
    }

    private void loadFontSize() {
        // Falls back to 55 when no size was saved.
        fontSize = prefs.getInt("size", defaultFontSize);
    }

    public void showReader() {
        readLayout.setVisibility(View.VISIBLE);
        // Marks the file as kept so onDestroy does not delete it.
        isDownloaded = true;
        bookPath = getBookDir() + "/" + bookName;
        // The factory is null after onDestroy, so a download finishing after the screen closed
        // does not open the book.
        if (pageFactory != null) {
            initReader();
        }
        hideLoadingView();
        // isLoaded is set before redrawPage so the redraw is not skipped.
        isLoaded = true;
        redrawPage();
    }

    private void deleteBookFile(String path) {
		try {
			FileUtil.deleteFile(path);
		} catch (Exception e) {
			Logger.debug("ReadTxtActivity",e.getMessage());
		}
	}

    /**
     * 检查地址并加载书籍
     * @param bookUrl
     */
    private void loadBook(String bookUrl) {
        // An empty URL shows an error with no retry; a missing SD card shows a toast; any
        // exception is caught and reported with a toast.
        try {
            if (!StringUtil.isNotEmpty(bookUrl)) {
                errorView.setRetryVisible(false);
                errorView.setErrorText("TXT地址为空，加载失败！");
                showErrorView();
                return;
            }
            // 本地保存目录
            String bookDir = getBookDir();
            if (!TextUtil.isEmpty(bookDir)) {
                //保存绝对路径
                String bookFilePath = bookDir + "/" + bookName;
                File bookFile = new File(bookFilePath);
                hideErrorView();
                // A missing file is downloaded; a zero-length file is deleted and downloaded
                // again; any other file is opened directly.
                if (bookFile == null || !bookFile.exists()) {
                    downloadBook();
                } else {
                    if (bookFile.length() <= 0) {
                        bookFile.delete();
                        downloadBook();
                    } else {
                        // 阅读界面加载
                        showReader();
                    }
                }
            } else {
                ToastUtil.show(this, "内存空间不足！");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "文件加载失败了！");
        }
    }

    /**
     * 获取书的本地保存目录
     * @return
     */
    private String getBookDir() {
		// Returns null when no SD card is available, otherwise the external storage root joined
		// with the configured "downloadpath" directory.
		String bookDir = null;
		if (StorageUtil.isSdCardAvailable()) {
			bookDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ ConfigManager.getInstance().getProperties().getProperty("downloadpath");
		}
		return bookDir;
	}

    /**
     * 异步获取书的内容并保存到本地
     */
    private void downloadBook() {
        // The reading area stays hidden until the success listener calls showReader.
        loadingView.show();
        readLayout.setVisibility(View.GONE);
        txtDownloader = new TxtDownloader(this, bookUrl, getBookDir(), bookName);
        txtDownloader.setErrorListener(new DownloadErrorListener() {
            @Override
            public void onError(String msg) {
                // A failed download keeps isDownloaded false so onDestroy removes the partial
                // file; the error view offers no retry.
                isDownloaded = false;
                errorView.setRetryVisible(false);
                errorView.setErrorText("下载失败，请退出重试");
                showErrorView();
            }
        });
        txtDownloader.setSuccessListener(new DownloadSuccessListener() {
            @Override
            public void onSuccess(String... url) {
                loadingView.hide();
                isDownloaded = true;
                showReader();
            }
        });
        txtDownloader.start();
    }

    /**
     * 上报阅读次数
     */
    public void uploadReadCount() {
        // Posts to the URL formed from the "mobileapi" and "UPDATEREADNUM" properties; the
        // response code and message are parsed but not acted on, and errors are ignored.
        RequestQueue queue = BaseVolleyApplication.getInstance().getRequestQueue();
        String url = ConfigManager.getInstance().getProperties().getProperty("mobileapi")
                + ConfigManager.getInstance().getProperties().getProperty("UPDATEREADNUM");
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            String code = jo.optString("code");
                            String message = jo.optString("msg");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when the request is sent, so the time key is taken at send
                // time rather than when uploadReadCount runs.
                HashMap<String, String> params = new HashMap<>();
                String timeKey = DateUtil.formatDate(new Date());
                String version = DeviceUtil.getVersionName(BaseApplication.context);
                String plat = AppState.getPlatform();
                String bui = AppState.getBui();
                String uid = AppPreferences.getInstance().getUid();
                String ltime = AppPreferences.getInstance().getLoginTime();
                String key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
                // pkey is EncryptUtil.encrypt over the concatenation of version, "1", time key,
                // login time, book id and the configured key, in that order.
                String pkey = EncryptUtil.encrypt(version + "1" + timeKey + ltime +bookId + key);
                // The "ltime" parameter carries the uid value; the login time enters only through
                // pkey.
                params.put("ltime", uid);
                params.put("pkey", pkey);
                params.put("platformSource", "1");
                params.put("productID", String.valueOf(bookId));
                params.put("time", timeKey);
                params.put("version", version);
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * 接收EventBus的数据，记录下载进度
     * @param bundle
     */
    @Subscriber(tag = "txt_download_progress")
    public void upDate(Bundle bundle) {
        String progress = bundle.getString("progress");
        if (!TextUtil.isEmpty(progress)) {
            // The progress string is converted with Integer.valueOf only for the log message.
            Logger.debug("ReadTxtActivity","TXT电子书下载进度" + Integer.valueOf(progress));
        }
    }

    /**
     * 设置阅读界面的主题
     */
    public void applyTheme() {
        // Night mode uses fixed title, text and background resources; otherwise the theme index
        // selects entries from the ThemeAdapter arrays.
        if (ReadThemeManager.getInstance().isNightMode()) {
            readTopBar.getTitleBar().setBackgroundColor(this.getResources().getColor(
                    R.color.color_ebook_title_night));
            pageFactory.setTextColor(this.getResources().getColor(
                    R.color.bg_txt_normal_color));
            // The background bitmap is decoded again from resources on every call.
            pageFactory.setBgBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.theme_black));
        } else {
            readTopBar.getTitleBar().setBackgroundColor(this.getResources().getColor(
                    R.color.color_ebook_title_day));
            pageFactory.setTextColor(this.getResources().getColor(
                    ThemeAdapter.pageTextColorResIds[ReadThemeManager.getInstance().getThemeIndex()]));
            pageFactory.setBgBitmap(BitmapFactory.decodeResource(this.getResources(),
                    ThemeAdapter.themeBackgroundDrawables[ReadThemeManager
                            .getInstance().getThemeIndex()]));
        }
    }

    /**
     * 设置书的字体大小
     */
    private void applyFontSize() {
        try {
            // Saves the size under "size" in "config", the same key loadFontSize reads.
            prefs = this.getSharedPreferences("config", 0);
            if (prefs != null) {
                prefsEditor = prefs.edit();
                prefsEditor.putInt("size", fontSize);
                prefsEditor.commit();
            }
            pageFactory.setFontSize(fontSize);
            // Resetting begin and end to beginPos makes the new size lay out pages from the
            // current position.
            pageFactory.setBegin(beginPos);
            pageFactory.setEnd(beginPos);
            refreshPage();
        } catch (Exception e) {
            Log.e("ReadTxtActivity", "setSize-> Exception error", e);
        }
    }

    /**
     * 设置书的字体大小
     */
    private void refreshFontSize() {
        // The int cast applies to the product, after the multiply. Density 2.75 with theme size
        // 20 gives 55.
        fontSize = (int) (getApplicationContext().getResources()
                .getDisplayMetrics().density
                * ReadThemeManager.getInstance().getFontSize());
        // applyFontSize repaginates first; the color and redraw follow so the redrawn page uses
        // the new size and color.
        applyFontSize();
        applyTextColor();
        redrawPage();
	}

	/**
	 * 按主题设置文字颜色
	 */
	private void applyTextColor() {
		// Night mode uses a fixed color; otherwise the theme index picks from
		// ThemeAdapter.secondaryTextColors, and the result replaces the text color set by
		// applyTheme.
		String secondaryTextColor = ReadThemeManager.getInstance().isNightMode() ? "#bcbfbe" :
			ThemeAdapter.secondaryTextColors[ReadThemeManager.getInstance().getThemeIndex()];
		int color = Color.parseColor(secondaryTextColor);
		pageFactory.setTextColor(color);
	}

    /**
     * 刷新页面
     */
    public void refreshPage() {
        // Returns early once onDestroy has cleared the view, factory or canvases.
        if (pageView == null || pageFactory == null || pageCanvasFront == null || pageCanvasBack == null)
            return;
        pageView.reset();
        // The front is drawn before the factory reloads the page, so it holds what was on screen.
        pageFactory.draw(pageCanvasFront);
        try {
            pageFactory.loadCurrentPage();
            // beginPos and pageText are updated from the reloaded page, so later bookmarks and
            // saves use it.
            beginPos = pageFactory.getBegin();
            pageText = pageFactory.getPageText();
            // The factory moves forward and then back before the back canvas is drawn.
            pageFactory.nextPage();
            pageFactory.prePage();
        } catch (IOException e) {
            Log.e("ReadTxtActivity", "postInvalidateUI->IOException error", e);
        }
        pageFactory.draw(pageCanvasBack);
        pageView.setBitmaps(bitmapFront, bitmapBack);
        // postInvalidate lets this run from threads other than the UI thread.
        pageView.postInvalidate();
    }

    /**
     * 按当前位置重绘页面
     */
    public void redrawPage() {
        // Skipped until showReader has finished and after onDestroy cleared the factory.
        if (!isLoaded || pageFactory == null) {
            return;
        }
        // Every redraw lays out the page again from the stored beginPos, e.g. after a theme or
        // battery change.
        pageFactory.setBegin(beginPos);
        pageFactory.setEnd(beginPos);
        refreshPage();
    }
}
