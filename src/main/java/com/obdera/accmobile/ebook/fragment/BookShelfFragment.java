/*
 * Shows the user's e-book shelf as a three-column grid and drives reading, downloading, cart and
 * delete actions for each book. Books come from the local shelf database; when online and logged
 * in, the purchased list and its download URLs are fetched from the server and saved first, and
 * the grid is then rebuilt from the database. Taps route free books to the text reader, downloaded
 * bought books to ReadActivity, and other bought books to start, pause or resume through
 * DownloadManager. DownloadReceiver turns download broadcasts into DownloadInfo state changes on
 * entries of bookList, then posts to handler so the adapter is redrawn on the handler's thread.
 * onAttach must set context before onCreate and initData use it, and initData registers the
 * receiver only after loadBookShelf has set downloadManager.
 */
package com.obdera.accmobile.ebook.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.widget.FreeCourseLayout;
import com.obdera.accmobile.ebook.adapter2.ShelfAdapter;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.download.DownloadHelper;
import com.obdera.accmobile.ebook.download.DownloadManager;
import com.obdera.accmobile.ebook.download.DownloadUtil;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.entity.group.BookGroup;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.EbookRequest;
import com.obdera.accmobile.ebook.net.request.ShelfBookRequest;
import com.obdera.accmobile.ebook.tools.DateUtil;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.util.LoadingDialog;
import com.obdera.accmobile.ebook.util.RecommendLoader;
import com.obdera.accmobile.ebook.util.StorageUtil;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.ui.BookShelfIsbuyActivity;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.exam.newexam.ui.dialog.ConfirmDialog;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 书架页面的图书的查询 显示提交购物车   下载等相关操作
 */
public class BookShelfFragment<S> extends BaseFragment implements BookDetailFragment.OnRefreshListener {
    private final int defaultMode = 0;

    /**
     * Overwritten by every newInstance call, so it refers to the most recently created shelf
     * fragment.
     */
    private static BookShelfFragment instance;
    private LRecyclerView recyclerView;
    /**
     * Built lazily by whichever load path first finds a non-empty list; most later loads call
     * update on it instead of replacing it.
     */
    ShelfAdapter adapter;
    /**
     * A separate ShelfBookDao from bookDao, built from the same context in initData; here it
     * supplies per-book download info and the bought-book count.
     */
    private ShelfBookDao bookDb;//书架图书数据库
    /**
     * The list currently shown; adapter positions index into it, so every reload replaces it as a
     * whole, and the download methods and receiver mutate its entries' DownloadInfo in place.
     */
    private ArrayList<Book> bookList;

    private DownloadHelper downloadHelper;
    private DownloadManager downloadManager;
    private IntentFilter filter;
    private DownloadReceiver downloadReceiver;


    private ActivityTransition<S> bookManager;
    private LoadingDialog loadingDialog;
    private ShelfBookDao bookDao;
    /**
     * Set by a long-press and read afterwards by the dialog buttons and by getMsg after a cart
     * join.
     */
    private Book clickedBook;
    /**
     * Read from the "from" argument in onCreate; 0 keeps the recommendation panel hidden.
     */
    private int fromType;
    /**
     * When true, the next purchased-list response pushes the list into the existing adapter and
     * clears the flag.
     */
    private boolean refreshPending;

    //书架页面上的控件
    private RelativeLayout errorLayout;
    private TextView errorText;
    private TextView isbuyCount;
    private RelativeLayout isbuyLayout;
    /**
     * Preferences file "recommend"; its "first" flag is set true by the skip button and then keeps
     * the recommendation panel hidden.
     */
    private SharedPreferences preferences;
    private TextView skipText;
    private TextView recommendCount;
    private TextView recommendTextView;
    private RelativeLayout recommendLayout;
    private RecyclerView recommendRecycler;
    private RecommendLoader recommendLoader;
    private FreeCourseLayout freeCourseLayout;

    /**
     * 提交购物车成功后的回调信息
     *
     * @param bookType
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int bookType) {
        // Runs on the EventBus tag "joinSucssce"; it acts only when a long-press has already set
        // clickedBook.
        if (clickedBook != null) {
            // The price is read as a double, so "12.5" parses too. A zero price marks a free
            // book and triggers onCartJoined.
            double price = Double.parseDouble(clickedBook.getPrice());
            if (price == 0) {
                // The product id is parsed as an int, so an id that is not a whole number throws
                // here.
                ActivityTransition.onCartJoined(Integer.parseInt(clickedBook.getProductId()));
            }

        }
    }

    /**
     * 下载图书时 对图书显示状态和进度进行改变
     *
     * @param bookId       被下载图书的id 改变图书显示状态
     * @param downloadSize 被下载图书的已下载大小
     */
    private void updateDownloadProgress(String bookId, int downLoadState, int downloadSize,
                                        int totalLength) {
        // Any exception, such as a matching book whose DownloadInfo is null, is caught and
        // printed, which ends the loop at that book.
        try {
            if (StringUtil.isEmpty(bookId)) {
                return;
            }
            if (bookList == null) {
                return;
            }

            if (bookList.isEmpty()) {
                return;
            }

            // No break, so every entry sharing the id receives the same downloaded and total
            // sizes.
            for (Book book : bookList) {
                if (bookId.equals(book.getProductId())) {
                    book.getDownloadInfo().setDownloadSize(downloadSize);
                    book.getDownloadInfo().setFileSize(totalLength);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图书状态的 下载状态 未下载 0 正在下载 2 继续下载 4 下载完成 1
     *
     * @param bookId         图书的id
     * @param downloadStatus 待下载的 状态
     */
    private void setDownloadState(String bookId, int downloadStatus) {
        // Changes only the in-memory state; callers post BOOK_SHELF_NOTIFY_1 afterwards so the
        // grid shows it.
        try {
            if (StringUtil.isEmpty(bookId)) {
                return;
            }
            if (bookList == null) {
                return;
            }
            if (bookList.isEmpty()) {
                return;
            }
            for (Book book : bookList) {
                if (bookId.equals(book.getProductId())) {
                    book.getDownloadInfo().setState(downloadStatus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有下载任务标记为继续下载状态
     */
    private void markTasksPaused() {
        // Every task id the manager reports is marked state 4, so tapping those books later takes
        // the resume path in onBookClick.
        for (String downloadItem : downloadManager.getTaskIds()) {
            setDownloadState(downloadItem, 4);
        }
        handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);
    }

    private final int BOOK_SHELF_ERROR = 1;
    private final int BOOK_SHELF_NOTIFY_1 = 15;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * download code and the receiver post here instead of touching the adapter directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BOOK_SHELF_ERROR:
                    // 没有网络错误提示
                    ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.please_online_fault);
                    break;
                case BOOK_SHELF_NOTIFY_1:
                    // Redraws from bookList first, then closes the loading dialog if one is
                    // showing.
                    refreshAdapter();
                    dismissLoading();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Assigned in onAttach to the host activity and null before that; DAOs, dialogs and the
     * receiver registration all use it.
     */
    Context context;

    /**
     * The fromType goes into the "from" argument that onCreate reads; onCreate falls back to 0
     * when the key is absent.
     */
    public static BookShelfFragment newInstance(int fromType) {
        instance = new BookShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", fromType);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 给adapter 绑定监听
     *
     * @param adapter
     */
    private void bindAdapterListener(final ShelfAdapter adapter, final ArrayList<Book> books) {
        adapter.setShelfListener(new ShelfAdapter.ShelfListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the field bookList as it is at click time; onBookClick
                // itself handles a null entry before the tracking call checks for one.
                Book book = bookList.get(position);
                onBookClick(book);
                if (book != null) {
                    // The event label joins the name with a suffix by buy type, 0 unbought, 1
                    // bought, 2 free; any other buy type sends an empty label.
                    ZhugeTracker.trackEvent("点击-课堂页面-书架板块-书籍", "书籍名称-点击类型",
                            (book.getBuyType() == 0) ? (book.getProductName() + "-未购买")
                                    : (book.getBuyType() == 1) ? (book.getProductName() + "-已购买")
                                    : (book.getBuyType() == 2) ? (book.getProductName() + "-免费图书") : "");


                }
            }

            @Override
            public void onItemLongClick(int position) {
                // The position indexes the field bookList, the list that was last loaded and shown.
                List<Book> bookList = BookShelfFragment.this.bookList;

                // Stored in the field rather than a local so the dialog buttons and a later getMsg
                // can read it.
                clickedBook = bookList.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context);
                View view = View.inflate(context, R.layout.bookshelf_dialog_item,
                        null);
                final TextView details = (TextView) view.findViewById(R.id.dialog_details);
                final TextView buy = (TextView) view.findViewById(R.id.dialog_buy);
                final TextView delete = (TextView) view.findViewById(R.id.dialog_delete);
                TextView title = (TextView) view.findViewById(R.id.dialog_title);

                // Add-to-cart is hidden for bought (1) and free (2) books, so it shows only for
                // the remaining buy types.
                if (clickedBook.getBuyType() == 1 || clickedBook.getBuyType() == 2) {
                    buy.setVisibility(View.GONE);
                }
                title.setText(clickedBook.getProductName());
                builder.setView(view);
                final AlertDialog dialog = builder.show();

                details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        // Free books open FreeBookDetailsActivity with ids passed as strings;
                        // other books open DetailsActivity with productID parsed to an int plus
                        // buy type and subject id.
                        if (clickedBook.getBuyType() == 2) {
                            Intent intent = new Intent(getActivity(), FreeBookDetailsActivity.class);
                            intent.putExtra("typeID", clickedBook.getTypeId() + "");
                            intent.putExtra("productID", clickedBook.getProductId() + "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            intent.putExtra("isBook", 1);
                            intent.putExtra("productID",
                                    Integer.parseInt(clickedBook.getProductId()));
                            intent.putExtra("isbuy", clickedBook.getBuyType());
                            intent.putExtra("eduSubjectID", clickedBook.getEduSubjectId());
                            startActivity(intent);
                        }
                        ZhugeTracker.trackEvent("点击-课堂页面-书架板块-书籍", "书籍名称-点击类型",
                                clickedBook.getProductName() + "-详情");
                        dialog.dismiss();
                    }
                });
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        // Logged-out users are sent to login instead of building a cart request;
                        // the dialog closes in both cases.
                        if (AppState.isLogin()) {
                            JsonBean jsonBean = new JsonBean(1, Integer.parseInt(clickedBook.getProductId()));
                            HashMap<String, JsonBean> requestBody = new HashMap<String, JsonBean>();
                            // The body is keyed by "id" plus the parsed product id; for productId
                            // "123" the key is "id123" and the bean is JsonBean(1, 123).
                            requestBody.put("id" + Integer.parseInt(clickedBook.getProductId()), jsonBean);
                            bookManager.addToCart(requestBody, getActivity(), clickedBook.getCartParam(), 1);

                            ZhugeTracker.trackEvent("点击-课堂页面-书架板块-书籍", "书籍名称-点击类型",
                                    clickedBook.getProductName() + "-加入购物车");
                        } else {
                            ActivityTransition.toLogin(context);
                        }

                        dialog.dismiss();
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewClickTracker.onClick(view);
                        // Bought books get shelf state "0", lose their bought record and have
                        // their files removed on a background thread; other books just have their
                        // book row and recent record deleted.
                        if (clickedBook.getBuyType() == 1) {
                            bookDao.updateShelfState("0", clickedBook.getBuyType(),
                                    AppState.getUid(), clickedBook.getProductId(), clickedBook.getDownloadTime());
                            bookDao.removeBoughtBook(clickedBook.getProductId());
                            deleteBookInBackground(clickedBook);//delete book data
                        } else {
                            bookDao.deleteBook(clickedBook.getProductId());
                            bookDao.deleteRecord(clickedBook.getProductId());
                        }
                        // After deletion the list is re-read from the database for the current uid
                        // so positions match what the adapter shows.
                        BookShelfFragment.this.bookList = (ArrayList<Book>) getLocalBooks();

                        adapter.update(BookShelfFragment.this.bookList, errorLayout);
                        ZhugeTracker.trackEvent("点击-课堂页面-书架板块-书籍", "书籍名称-点击类型",
                                clickedBook.getProductName() + "-删除");
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * 非WiFi环境下先确认 然后开始或继续下载
     *
     * @param book
     * @param state
     */
    private void openBook(final Book book, final int state) {
        // The id is captured up front because the confirm callback may run later; downloads start
        // at once on Wi-Fi or when the download info has no file name, otherwise the user is asked
        // first.
        final String bookId = book.getProductId();
        if (NetworkUtil.isWifi(getContext()) || book.getDownloadInfo().getFileName() == null) {

            // Only states 0 (start) and 4 (resume) do anything; any other state passed in is
            // ignored here and in the dialog callback.
            if (state == 0) {
                Logger.i(logTag, "没有下载");
                startDownload(book.getProductId());
            } else if (state == 4) {
                Logger.i(logTag, "继续下载");
                resumeDownload(book.getProductId());
            }
        } else {
            ConfirmDialog confirm = new ConfirmDialog();
            confirm.setTitleText("温馨提示", 0);
            confirm.setContentText("当前为非WiFi环境下，是否继续下载？", 0);
            confirm.setConfirmText("确定", 0);
            confirm.setCancelText("取消", 0);
            confirm.setDialogListener(new ConfirmDialog.DialogListener() {

                @Override
                public void onConfirm() {
                    if (state == 0) {
                        Logger.i(logTag, "没有下载");
                        startDownload(bookId);
                    } else if (state == 4) {
                        Logger.i(logTag, "继续下载");
                        resumeDownload(bookId);
                    }
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {
                }

            });
            // Shown through the child fragment manager so the dialog belongs to this fragment
            // rather than its activity.
            confirm.show(getChildFragmentManager(), "checkNoWfifDownDialog");
        }
    }

    /**
     * 根据图书的代码 变更图书的下载
     * @param bookids
     * @param bookList
     */
    private void requestDownloadUrls(String bookids, ArrayList<Book> bookList) {
        // Expects a comma-terminated id list from handlePurchasedGroup; "12,34," becomes "12,34"
        // before the request.
        Log.e(logTag, "bookids :" + bookids);
        // When no book had buy type 1 the string is empty, no request is sent, and the
        // save-and-refresh steps in fetchBuyBookUrls do not run.
        if (!StringUtil.isEmpty(bookids)) {
            if (bookids.endsWith(",")) {
                fetchBuyBookUrls(bookids.substring(0, bookids.length() - 1), bookList);
            }
        }
    }

    /**
     * 保存图书
     *
     * @param bookList
     */
    private void saveBookRecords(ArrayList<Book> bookList) {
        // Each book first takes its DownloadInfo from bookDb for the current uid, then is upserted
        // into BookRepository, then its recent record is inserted or updated.
        if (bookList != null && bookList.size() > 0) {
            for (int i = 0; i < bookList.size(); i++) {
                Book book = bookList.get(i);
                book.setDownloadInfo(bookDb.getDownloadInfo(book.getProductId(), AppState.getUid()));
                // 保存到阅读记录
                BookRepository repository = new BookRepository(getAppContext());
                if (repository.exists(book.getProductId())) {
                    repository.update(book);
                } else {
                    repository.insert(book);
                }

                //下载时间
                String currentTime = DateUtil.format(new Date());
                // The download time is rewritten only when compareTime returns a negative value
                // for the current time against the book's stored download time.
                long del = ActivityTransition.compareTime(currentTime, book.getDownloadTime());
                if (del < 0) {
                    //更新下载时间
                    bookDao.updateDownloadTime(book.getBuyType(), AppState.getUid(),
                            book.getProductId(), currentTime, book.getDownloadTime());

                }


                //保存到最近记录
                boolean isExit = bookDao.hasRecord(book.getProductId());
                if (isExit) {
                    //更新浏览状态
                    bookDao.updateRecord(book.getBuyType(), AppState.getUid(), book.getProductId(), book.getDownloadTime());
                } else {
                    //保存最近记录
                    bookDao.insertRecord(book.getBuyType(), AppState.getUid(), book.getProductId(),
                            DateUtil.format(new Date()), book.getDownloadTime());
                }
            }
        }
    }

    /**
     * 已购图书的本地文件是否缺失 缺失时重置下载状态
     */
    private boolean isBookFileMissing(String bookId, boolean isBuy) {
        // Only bought books are checked; the expected folder is bookDir/userDir/bookId, and a
        // missing, unreadable (null listing) or empty folder resets the download and returns true.
        if (isBuy) {
            String productDir = ActivityTransition.getBookDir() + File.separator
                    + StorageUtil.getUserDir() + File.separator + bookId;
            File unzipDir = new File(productDir);
            if (!unzipDir.exists()) {
                onFileDeleted(bookId);
                return true;
            } else {
                File[] files = unzipDir.listFiles();
                if (files == null || files.length <= 0) {
                    onFileDeleted(bookId);
                    return true;
                }
            }
        }
        // Non-bought books never count as missing, so openBook goes straight to the reader for
        // them.
        return false;

    }

    /**
     * 删除图书的时候 因为 需要线程中执行 因此 便开辟了一条线程进行删除
     *
     * @param book
     */
    private void deleteBookInBackground(final Book book) {
        // Deletion runs on its own unjoined thread, so the caller refreshes the list without
        // waiting for the files to go.
        new Thread() {
            public void run() {
                ActivityTransition.deleteBookFiles(book);
            };
        }.start();
    }

    /**
     * 开始下载的功能
     *
     * @param bookId
     */
    private void startDownload(String bookId) {
        // With no network nothing changes; the tip is posted through runOnUiThread so it appears
        // on the main thread.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (bookList == null) {
                return;
            }

            if (bookList.isEmpty()) {
                return;
            }
            for (Book book : bookList) {

                if (bookId != null && bookId.equals(book.getProductId())) {
                    // Matching entries are set to state 2 before the manager starts, so the redraw
                    // posted below shows them as downloading.
                    book.getDownloadInfo().setState(2);
                    downloadManager.start("", book.getDownloadInfo(), 0);
                }
            }
            // The refresh is posted even when no entry matched the id.
            handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);

        } else {
            //没有网络对应的处理
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * 获取已购图书的下载地址 然后展示在书架页面
     *
     * @param bookIds
     * @param books
     */
    private void fetchBuyBookUrls(String bookIds, final ArrayList<Book> books) {
        // The response order matters: fetched download infos are saved before saveBookRecords,
        // which reads them back into each book, and the list is then rebuilt from the database
        // rather than from the response.
        EbookRequest request = new EbookRequest(
                EbookApiType.GETSHLEFBUYBOOKDOWLOADURL,
                new ResponseCallback<S>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // The response data is cast to a list of DownloadInfo; a null or empty
                        // list skips the save but still refreshes the shelf.
                        ArrayList<DownloadInfo> downList = (ArrayList<DownloadInfo>) response
                                .getData();

                        if (downList != null && downList.size() > 0) {
                            downloadHelper.saveDownloadInfos(AppState.getUid(),
                                    downList);
                        }
                        saveBookRecords(books);

                        //获取本地数据库的图书数据的列表
                        bookList = (ArrayList<Book>) getLocalBooks();
                        //未下载完成的书 改为继续下载状态
                        bookList = (ArrayList<Book>) resetInterruptedDownloads(bookList);
                        updateBookCount();
                        if (bookList != null && bookList.size() > 0) {
                            errorLayout.setVisibility(View.GONE);
                            // When a refresh is pending the existing adapter is updated; otherwise
                            // the adapter is created and wrapped on first data, or updated.
                            if (refreshPending) {
                                adapter.update(bookList, errorLayout);
                                refreshPending = false;
                            } else {
                                if (adapter == null) {
                                    adapter = new ShelfAdapter(context, bookList, errorLayout);

                                    LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                    recyclerView.setAdapter(recyclerViewAdapter);
                                    bindAdapterListener(adapter, bookList);
                                } else {
                                    adapter.update(bookList, errorLayout);
                                }
                            }
                        } else {
                            //显示错误的页面
                            loadingController.hide();
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.no_data);
                        }
                        loadingController.hide();

                    }
                });
        request.getParams().put("ebookIDs", bookIds);
        request.execute();
    }

    /**
     * Tag passed to the Logger calls in this class.
     */
    String logTag = "BookshelfActivity";

    /**
     * 暂停下载的功能
     *
     * @param bookId 正在下载的图书
     */

    private void pauseDownload(String bookId) {
        // A network connection is required even to pause; offline, the state stays as it was and
        // only a tip is shown.
        if (NetworkUtil.isNetworkAvailable(context)) {

            if (bookList == null) {
                return;
            }
            if (bookList.isEmpty()) {
                return;
            }

            for (Book book : bookList) {
                if (bookId != null && bookId.equals(book.getProductId())) {

                    book.getDownloadInfo().setState(4);
                    downloadManager.pause("", book.getDownloadInfo());

                    // Posted inside the loop, so each matching entry sends its own refresh
                    // message.
                    handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);
                }
            }
        } else {
            //没有网络的显示错误提示
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * 继续下载的功能
     *
     * @param bookId 暂停下载的图书
     */
    private void resumeDownload(String bookId) {
        // Mirrors startDownload but calls resume, keeping any partial download; state 2 is set
        // first so the redraw shows it downloading.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (bookList == null) {
                return;
            }
            if (bookList.isEmpty()) {
                return;
            }

            for (Book book : bookList) {
                if (bookId != null && bookId.equals(book.getProductId())) {

                    book.getDownloadInfo().setState(2);
                    downloadManager.resume("", book.getDownloadInfo(), 0);
                }
            }
            handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);
        } else {
            //没有网络的显示错误提示
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.please_online_fault);
                }
            });
        }
    }

    /**
     * 根据 图书 的id 获得相应的下载 信息 并将其状态设为未下载
     *
     * @param bookId
     * @return
     */
    private DownloadInfo getDownloadInfo(String bookId) {
        // Returns the first entry's DownloadInfo after resetting its state to 0, and null for an
        // empty id or no match; the unzip-failure branch relies on this to reset the task.
        if (!StringUtil.isEmpty(bookId)) {
            if (bookList.isEmpty()) {
                return null;
            }

            for (Book book : bookList) {
                if (bookId.equals(book.getProductId())) {
                    book.getDownloadInfo().setState(0);
                    return book.getDownloadInfo();
                }
            }
        }

        return null;
    }

    /**
     * 下载的文件被删除时 重置下载状态并刷新书架
     *
     * @param id 图书的id
     */
    private void onFileDeleted(String id) {
        // Clears the stored download for the id, then reloads the uid's books so the tile returns
        // to the not-downloaded state.
        ActivityTransition.showToast(context, "下载的文件被删除,请稍后重新下载!");
        bookDao.resetDownload(id);
        bookList = (ArrayList<Book>) getLocalBooks();
        adapter.update(bookList, errorLayout);
    }

    /**
     * 初始化推荐图书
     */
    private void initRecommend() {
        // The panel shows only when fromType is non-zero and the skip flag is unset; offline, the
        // shared error view offers a retry that loads once a network is present.
        if (fromType == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            if (preferences.getBoolean("first", false)) {
                recommendLayout.setVisibility(View.GONE);
            } else {
                loadingController.show();
                if (recommendLoader == null) {
                    recommendLoader = new RecommendLoader<>(context);
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    recommendLoader.load(recommendLayout, recommendRecycler, recommendCount, recommendTextView);
                    loadingController.hide();
                } else {
                    loadingController.hide();
                    errorView.show();
                    errorView.setErrorText(R.string.no_net);
                    errorView.setRetryVisible(true);
                    errorView.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                errorView.hide();
                                loadingController.show();
                                recommendLoader.load(recommendLayout, recommendRecycler, recommendCount, recommendTextView);
                                loadingController.hide();
                            } else {
                                ActivityTransition.showToast(context, "请连接网络!");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 网络获取图书数据  并且在上方显示出图书的数量
     */
    private void loadBookShelf() {
        loadingController.show();
        // Fetched here on every load; the receiver's handlers and the download methods use this
        // field directly.
        downloadManager = DownloadManager.getInstance(context);
        //判断网络是否开启
        boolean isNetworkStatus = NetworkUtil.isNetworkAvailable(getAppContext());
        // Four paths: online and logged in fetch purchased books asynchronously; online and logged
        // out show all local books; offline, logged-in users see their own books and others see
        // all books.
        if (isNetworkStatus) {
            //判断账号是否登录   如果登陆 显示已购买图书 没有显示全部图书
            if (AppState.isLogin()) {
                loadPurchasedBooks();
            } else {
                //获取数据
                bookList = (ArrayList<Book>) getAllBooks();
                if (bookList != null && bookList.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new ShelfAdapter(context, bookList, errorLayout);
                        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                        recyclerView.setAdapter(recyclerViewAdapter);
                    } else {
                        adapter.update(bookList, errorLayout);
                    }
                    bindAdapterListener(adapter, bookList);
                } else {
                    // With an empty result and an existing adapter the adapter is updated instead,
                    // which leaves the error layout to it.
                    if(adapter!=null){
                        adapter.update(bookList, errorLayout);
                    }else{
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                updateCountView();
                loadingController.hide();
            }
        } else {
            //判断账号是否登录   如果登陆 显示已购买图书 没有显示全部图书
            if (AppState.isLogin()) {
                bookList = (ArrayList<Book>) getLocalBooks();
            } else {
                bookList = (ArrayList<Book>) getAllBooks();
            }
            if (bookList != null && bookList.size() > 0) {
                errorLayout.setVisibility(View.GONE);
                // The offline path always builds a new adapter and wrapper instead of reusing an
                // existing one.
                adapter = new ShelfAdapter(context, bookList, errorLayout);
                LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                recyclerView.setAdapter(recyclerViewAdapter);
                bindAdapterListener(adapter, bookList);
                updateBookCount();
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            updateCountView();

            loadingController.hide();
        }
    }

    /**
     * 获取已购图书的集合 显示数量
     */
    private void updateBookCount() {
        // Counts bought books for the current uid in the database; a null result leaves the count
        // text unchanged.
        List<Book> bookList = bookDb.getBoughtBooks(AppState.getUid());
        if (bookList != null) {
            isbuyCount.setText(String.valueOf(bookList.size()));
        }
    }

    private void updateCountView() {
    }

    /**
     * 获取用户的已购买的图书信息  然后进行相应的解析
     */
    private void loadPurchasedBooks() {
        // The server answers with a list of book groups and only the first is used; init() is
        // called on it before its books are read.
        final ShelfBookRequest<S> request = new ShelfBookRequest<S>(EbookApiType.GETSHLEFUSERBUYBOOK,
                new ResponseCallback<S>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        //获取bookGroup 是key  value 为book数组
                        List<BookGroup> bookGroups = (List<BookGroup>) response
                                .getData();
                        if (bookGroups != null && bookGroups.size() > 0) {
                            loadingController.hide();
                            errorLayout.setVisibility(View.GONE);
                            BookGroup purchasedGroup = bookGroups.get(0);
                            // 将组中的图书对象取出
                            if (null != purchasedGroup) {
                                purchasedGroup.init();
                                handlePurchasedGroup(purchasedGroup);
                            }

                            updateCountView();
                        } else {
                            //用户 没有购买书籍 或者 未登录
                            // 查询全部的书籍
                            bookList = (ArrayList<Book>) getAllBooks();
                            if (bookList != null && bookList.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                if (adapter == null) {
                                    adapter = new ShelfAdapter(context, bookList, errorLayout);
                                    LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                    recyclerView.setAdapter(recyclerViewAdapter);
                                } else {
                                    adapter.update(bookList, errorLayout);
                                }
                                bindAdapterListener(adapter, bookList);
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            updateCountView();
                            loadingController.hide();
                        }
                    }
                });
        request.execute();
    }

    /**
     * 获取当前用户的图书数据列表集合
     *
     * @return
     */
    private List<Book> getLocalBooks() {
        // Filters by the current uid; callers cast the result to ArrayList, so the DAO has to
        // return an ArrayList or null.
        List<Book> bookList = bookDao.queryBooks(AppState
                .getUid());
        return bookList;
    }

    /**
     * 返回全部图书的集合
     *
     * @return 返回全部图书
     */
    private List<Book> getAllBooks() {
        // Unlike getLocalBooks this applies no uid filter.
        return bookDao.queryAllBooks();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // The fragment supplies its own header, so the base header bar is hidden.
        headerBar.hide();
        freeCourseLayout = (FreeCourseLayout) findView(R.id.shelf_book_freeCourselayout);
        recyclerView = (LRecyclerView) findView(R.id.book_shelf_LRecycler);
        // Both the shelf and the recommendation list use three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setRefreshProgressStyle(2);
        errorLayout = (RelativeLayout) findView(R.id.shelf_book_error_relative);
        errorText = (TextView) findView(R.id.error_tv);
        isbuyLayout = (RelativeLayout) findView(R.id.shelf_book_isbuy_Relative);
        isbuyCount = (TextView) findView(R.id.shelf_book_isbuy_count);
        skipText = (TextView) findView(R.id.shelf_recommend_skip_tv);
        recommendCount = (TextView) findView(R.id.recommend_book_count);
        recommendTextView = (TextView) findView(R.id.shelf_recommend_tv);
        recommendLayout = (RelativeLayout) findView(R.id.shelf_recommend_layout);
        recommendRecycler = (RecyclerView) findView(R.id.shelf_recommend_recycler);
        // 推荐列表设置为3列
        recommendRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Pull-to-refresh is turned off; the shelf is refreshed by reloads and download messages
        // instead.
        recyclerView.setPullRefreshEnabled(false);

        // Must follow the findView calls above, because the listeners are attached to skipText,
        // recommendTextView and isbuyLayout.
        initListeners();

        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        // Lets BookDetailFragment call onRefresh, which reloads the shelf from the database.
        BookDetailFragment.setOnRefreshListener(this);
        BookEventHub.register(this);
        ShelfSyncHub.register(this);
        RecommendLoader.register(this);
        FreeBookDetailsActivity.setCallback(this);
    }

    /**
     * 初始化相关的监听器
     */
    private void initListeners() {
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                recommendLayout.setVisibility(View.GONE);
                // commit writes synchronously, so the next initRecommend already sees "first" as
                // true.
                preferences.edit().putBoolean("first", true).commit();
            }
        });
        recommendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
            }
        });
        isbuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已购跳转 跳转到 isbuy 界面
                ViewClickTracker.onClick(v);
                // The bought-books screen needs a login; otherwise the user is sent to the login
                // screen.
                if (AppState.isLogin()) {
                    Intent intent = new Intent(context, BookShelfIsbuyActivity.class);
                    startActivity(intent);
                } else {
                    ActivityTransition.toLogin(context);
                }

            }
        });
    }

    /**
     * 刷新adapter 的操作
     */
    private void refreshAdapter() {
        // Reached only through BOOK_SHELF_NOTIFY_1; it hands the in-memory bookList, whose states
        // were just changed, to the adapter, and does nothing when the list is null or empty.
        if (bookList != null && bookList.size() > 0) {
            if (adapter == null) {
                adapter = new ShelfAdapter(context, bookList, errorLayout);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(bookList);
            }
        }
    }

    /***
     * 注册广播事件
     */
    private void registerDownloadReceiver() {
        // The receiver and filter are built once and reused, so a later call re-registers the same
        // receiver object.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            filter = new IntentFilter();
            filter.addAction("com.obdera.accmobile.ebook.download");

        } try {
            // From API 33 the receiver is registered as not exported, so it only gets broadcasts
            // from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(downloadReceiver, filter);
            }
        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * 下载恢复
     * 将正在下载的书 改为继续下载状态
     *
     * @param bookList
     * @return
     */
    public List<Book> resetInterruptedDownloads(List<Book> bookList) {
        // Mutates the given list in place and returns it; null is returned as null and null
        // entries or infos are skipped, so states [2, 1, 0] become [4, 1, 0].
        if (bookList != null && bookList.size() > 0) {
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i) != null && bookList.get(i).getDownloadInfo() != null) {
                    if (bookList.get(i).getDownloadInfo().getState() == 2) {
                        bookList.get(i).getDownloadInfo().setState(4);
                    }
                }
            }
        }
        return bookList;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The DAOs and helpers must exist before loadBookShelf reads the database, and the
        // receiver is registered last so downloadManager is already set when broadcasts arrive.
        setContentView(R.layout.book_shelf_fragment_layout);

        bookDb = new ShelfBookDao(context);
        //视图操作类
        bookManager = new ActivityTransition<S>(context);
        //书架上图书的dao
        bookDao = new ShelfBookDao(context);
        downloadHelper = new DownloadHelper(context);
        initViews();//初始化控件
        // Uses preferences from onCreate and the views from initViews, so it has to come after
        // both.
        initRecommend();
        //从本地或者网络获取数据
        loadBookShelf();
        //注册全局广播  以便于进行图书下载状态的监听
        registerDownloadReceiver();
    }


    /**
     * 处理已购图书组 请求其中已购图书的下载地址
     *
     * @param purchasedGroup
     */
    public void handlePurchasedGroup(BookGroup purchasedGroup) {
        // Only buy type 1 books add ids, each followed by a comma, but the whole group list is
        // passed on; bought ids "12" and "34" plus a free book give "12,34,".
        ArrayList<Book> bookList = purchasedGroup.getBooks();
        StringBuilder bookids = new StringBuilder();
        if (bookList != null && bookList.size() > 0) {
            for (Book book : bookList) {
                if (1 == book.getBuyType()) {
                    bookids.append(book.getProductId());
                    bookids.append(",");
                }
                Log.i("BookShelfTag", "book " + book.getProductId() + " url = " + book.getUrl());
            }
            requestDownloadUrls(bookids.toString(), bookList);
        }
    }

    /**
     * 图书的点击 事件
     */
    public void onBookClick(Book book) {
        // A null book shows a tip and stops, which covers the null check the click listener does
        // after calling here.
        if (book == null) {
            //显示信息为空弹窗
            ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.book_shelf_book_null);
            Logger.i(logTag, "图书信息获取失败 请重试");
            return;
        }
        if (book.getBuyType() == 2) {//免费图书

            bookDao.markRead(book.getProductId());//点击之后就不是new了
            String bookUrl = book.getBookUrl();
            // The file name given to the reader is the last path segment, so ".../books/a.txt"
            // gives "a.txt"; the URL must be non-null.
            String[] urls = bookUrl.split("/");

            Intent intent = new Intent(context, ReadTxtActivity.class);
            intent.putExtra("bookName", urls[urls.length - 1]);
            intent.putExtra("productID", book.getProductId());
            intent.putExtra("productName", book.getProductName());
            intent.putExtra("bookUrl", bookUrl);
            startActivity(intent);
        } else {
            //courseType
            if (StringUtil.isEmpty(book.getCourseType())
                    || "1".equals(book.getCourseType())) {
                // Pre-sale and stock state are compared by their text form against "1"; either
                // value stops the click with the same tip.
                if ("1".equals(String.valueOf(book.getPreSale()))) {
                    //预售的提示
                    ActivityTransition.showTip(context, R.drawable.tips_smile, R.string.book_oos_tip);
                    Logger.i(logTag,
                            book.getPreSale()
                                    + "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
                    return;
                } else if ("1".equals(String.valueOf(book.getStockState()))) {
                    ActivityTransition.showTip(context, R.drawable.tips_smile, R.string.book_oos_tip);
                    Logger.i(logTag,
                            "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
                    return;
                }
            } else {
                // 套餐
                ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.book_shelf_click_taocan);
                Logger.i(logTag, "套餐不能进行相关操作");
                return;
            }
            boolean isBuy = false;
            // isBuy is true only for buy type 1; those books go through download states, others
            // open the reader directly.
            if (book.getBuyType() == 1) {
                isBuy = true;
            }
            if (book.getDownloadInfo() != null && isBuy) {
                // A bought book without a download URL cannot start downloading, so the user is
                // told to re-enter the app.
                if (StringUtil.isEmpty(book.getDownloadInfo().getDownloadUrl())) {
                    Toast.makeText(context, "该图书下载地址获取失败, 请重新进入程序尝试下载",
                            Toast.LENGTH_LONG).show();
                    Logger.i(logTag,
                            "该图书下载地址获取失败, 请重新进入程序尝试下载");
                } else {
                    //下载状态  0 未下载 1 下载完成 2正在下载 4 下载暂停
                    switch (book.getDownloadInfo().getState()) {
                        case 0:
                            Logger.i(logTag, "没有下载");
                            openBook(book, 0);
                            break;
                        case 1:
                            Logger.i(logTag, "图书已经下载完成 点击进入阅读界面");
                            openBook(book, book.getProductId(), book.getProductName(), isBuy, book.getPrice());
                            break;
                        case 2:
                            Logger.i(logTag, "下载中");
                            // A tap on a downloading book pauses it; another tap then finds state
                            // 4 and resumes.
                            pauseDownload(book.getProductId());
                            ActivityTransition.showTip(context, R.drawable.tips_warning, R.string.bookshelf_pause);
                            break;
                        case 4:
                            Logger.i(logTag, "继续下载");
                            openBook(book, 4);
                            break;
                        default:
                            break;
                    }
                }
            } else if (book.getDownloadInfo() == null && isBuy) {
                Toast.makeText(context, "该图书下载地址获取失败, 请重新进入程序",
                        Toast.LENGTH_LONG).show();
                Logger.i(logTag, "该图书下载地址失败, 请重新进入程序");
            } else {
                // Non-bought, non-free books reach the reader without the file check, since
                // isBookFileMissing returns false for them.
                openBook(book, book.getProductId(), book.getProductName(), isBuy, book.getPrice());
            }
        }
    }

    /**
     * 阅读对应的 选中图书 已购图书先判断下载文件是否存在  存在则进入阅读界面 缺失则提示重新下载
     *
     * @param book      当前点击的图书
     * @param bookId    图书的id
     * @param bookName  图书的名称
     * @param isBuy     图书是否已经买了
     * @param bookPrice 图书的价格
     */
    public void openBook(Book book, String bookId, String bookName, boolean isBuy,
                         String bookPrice) {
        // For bought books a missing folder resets the download and shows a toast instead of
        // opening the reader.
        boolean isDeleted = isBookFileMissing(bookId, isBuy);
        if (!isDeleted) {
            Logger.i(logTag, book.getPreSale()
                    + "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            //进入阅读界面
            Intent intent = new Intent(context, ReadActivity.class);
            intent.putExtra("bookId", bookId);
            // The price sent to the reader is parsed from book.getPrice() as a double, so a price
            // that is not numeric throws here.
            intent.putExtra("bookPrice", Double.parseDouble(book.getPrice()));
            intent.putExtra("isBuy", isBuy);
            intent.putExtra("bookName", bookName);
            startActivity(intent);
            // The book is marked read only after the reader has been started.
            bookDao.markRead(bookId);

        }
    }

    /**
     * 下载管理对象
     *
     * @return downdLoadManager downManager对象
     */
    public DownloadManager getDownloadManager() {
        // Creates the manager lazily for callers that run before loadBookShelf has set it.
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance(context);
        }
        return downloadManager;
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Does nothing when no loading dialog exists or it is already hidden.
        if (null != loadingDialog) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * 重新加载 刷新adapter
     */
    @Override
    public void onRefresh() {
        // Reloads from the local database only; no network request is made.
        reloadBooks();
    }

    /**
     * 重新加载图书数据更新  adapter
     */
    public void reloadBooks() {
        //获取现阶段的book数据
        bookList = (ArrayList<Book>) getLocalBooks();
        // An empty or null result leaves the adapter untouched, so the previous items stay on
        // screen.
        if (bookList != null && bookList.size() > 0) {
            // A new adapter is built only once the views exist, shown by errorLayout being
            // non-null.
            if (adapter == null
                    && errorLayout != null) {
                adapter = new ShelfAdapter(context, bookList, errorLayout);
                LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                recyclerView.setAdapter(recyclerViewAdapter);
                bindAdapterListener(adapter, bookList);
            } else {
                adapter.update(bookList, errorLayout);
            }
        }
    }

    /**
     * 绑定视图 和相应的数据 视图的上下文对象
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here because onCreate reads shared preferences through context, and Android attaches
        // the fragment before creating it.
        context = getActivity();
    }

    /**
     * 执行页面的初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, which holds for fragments made through newInstance.
        fromType = getArguments().getInt("from", 0);
        preferences = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
        // Enables the @Subscriber methods getMsg, onEventMainThread and refreshShelf; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 当销毁时 将广播、回调以及注册移除
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(logTag, "onDestroy");
        // Pending handler messages are cleared as well, so no adapter refresh runs after
        // destruction.
        ActivityTransition.unregisterReceiver(context, downloadReceiver);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * 登录成功后 重新获取已购图书
     *
     * @param event
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent event) {
        // After login the purchased list is fetched again and the free-course prompt is hidden.
        loadPurchasedBooks();
        if (freeCourseLayout != null) {
            freeCourseLayout.showFreeCourse(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(logTag, "onPause");
    }

    /**
     * 当书籍购买 更新数据库统计数据  应该注意刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the uid's local books on each resume; logged-out users then also go through the
        // full loadBookShelf path.
        reloadBooks();
        //当登陆时
        if (AppState.isLogin()) {
            updateBookCount();
            freeCourseLayout.showFreeCourse(false);
            if (NetworkUtil.isNetworkAvailable(context)) {
            }
        } else {
            loadBookShelf();
            freeCourseLayout.showFreeCourse(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(logTag, "onStop");
    }

    @Subscriber(tag = "refreshShelf")
    public void refreshShelf(int result) {
        // Any "refreshShelf" event reloads the shelf from the local database.
        reloadBooks();
    }

    /**
     * 广播接受者
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras fall back to defaults, so an intent without "cmd" takes the failure branch,
            // -1.
            int cmd = intent.getIntExtra("cmd", -1);
            String bookid = intent.getStringExtra("bookid");
            int percent = intent.getIntExtra("percent", 0);
            int fileSize = intent.getIntExtra("size", 0);
            int downloadSize = intent.getIntExtra("downloadSize", 0);
            switch (cmd) {
                case -1:
                    Logger.d(logTag, "DownloadBroadcastCMDConstants::下载失败");
                    try {
                        // On failure the state depends on progress: nothing downloaded gives 0 so
                        // a tap starts over, partial data gives 4 so a tap resumes.
                        downloadManager.pause("", DownloadUtil.getCurrentTask());
                        //在不同的情况下下载的状态不同
                        if (downloadSize == 0) {
                            setDownloadState(bookid, 0);
                        } else {
                            setDownloadState(bookid, 4);
                        }
                        downloadManager.removeTask(bookid);
                        handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);
                        ActivityTransition
                                .showTip(context, R.drawable.tips_error, R.string.service_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    // Marks every task as paused in the list before the manager pauses them all.
                    markTasksPaused();
                    downloadManager.pauseAll();
                    break;
                case 5:
                    Logger.d(getClass().getSimpleName(), "下载进度：：" + percent);
                    // Progress is applied only after an adapter exists; the adapter draws the
                    // percent and the model stores bytes downloaded and total.
                    if (adapter != null) {
                        adapter.updateProgress(bookid, percent);
                        updateDownloadProgress(bookid, 2, downloadSize, fileSize);
                    }
                    break;
                case 6:
                    Logger.d("BookshelfActivity", "DownloadBroadcastCMDConstants::解压中");
                    break;
                case 7:
                    Logger.d("BookshelfActivity", "DownloadBroadcastCMDConstants::文件解压失败");
                    // On unzip failure the book returns to state 0, its DownloadInfo is reset in
                    // the manager and its task is removed, so the next tap downloads again.
                    setDownloadState(bookid, 0);
                    DownloadInfo info = getDownloadInfo(bookid);
                    downloadManager.reset(info);
                    downloadManager.removeTask(bookid);
                    handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);

                    break;
                case 8:
                    Logger.d("BookshelfActivity", "DownloadBroadcastCMDConstants::下载完成");
                    // On completion the task is dropped, the finish time is saved, and state 1
                    // makes the next tap open the reader.
                    downloadManager.removeTask(bookid);
                    bookDao.setFinishTime(bookid, DateUtil.now());
                    setDownloadState(bookid, 1);
                    handler.sendEmptyMessage(BOOK_SHELF_NOTIFY_1);
                    break;
                default:
                    break;
            }
        }
    }
}
