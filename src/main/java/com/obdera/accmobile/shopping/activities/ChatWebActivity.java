/*
 * Hosts the online customer-service chat in a WebView and links it to native recording, camera,
 * gallery and dialing. The lifecycle hooks fill sid, from, fromPage and photoFile; then
 * initWebView registers JsBridge under the name "app", and loadChatUrl picks one of three URL
 * forms. Page calls into JsBridge start and stop recording or open the photo chooser. Finished
 * media goes to uploadAudio or uploadPhoto, which upload on a new thread and report back through
 * messageHandler. sendMessageToWeb then hands the server reply to the page's appSendMsg on the UI
 * thread and deletes the sent local file, while onDestroy nulls webView so later posted page calls
 * skip their work.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.accmobile.shopping.conants.ChatConstants;
import com.obdera.accmobile.shopping.conants.ChatMediaHelper;
import com.obdera.accmobile.shopping.conants.InternalStorageContentProvider;
import com.obdera.accmobile.shopping.view.ChoosePhotoDialog;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.platform.util.PlatformUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NavigationUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线客服页面
 */
public class ChatWebActivity extends BaseModelActivity {

    /**
     * 图片、截屏等文件的临时存放文件
     */
    public static String tempPhotoName = "temp_photo_chat.jpg";
    protected ProgressBar progressBar;
    protected WebView webView;
    /**
     * 录音时麦克风的采集类型
     */
    public static int audioSource = 1;
    /**
     * 录音时的采样频率
     */
    public static int sampleRateInHz = 44100;
    /**
     * 录制通道
     */
    public static int channelConfig = 12;
    /**
     * 录制编码
     */
    public static int audioFormat = 2;
    /**
     * 录音缓冲区大小
     */
    public static int bufferSizeInBytes = 0;
    private LinearLayout errorLayout;
    private TextView errorMsgText;
    private TextView retryText;
    /**
     * Set in initData25 to a file in the external storage root when it is mounted, otherwise in
     * the app's files directory; takePhoto points the camera output at it, and onActivityResult
     * passes its path to uploadPhoto as the local path.
     */
    private File photoFile;
    /**
     * Created in initViews and set to null in onDestroy; the JsBridge recording calls and the file
     * deletion in sendMessageToWeb all go through it.
     */
    private ChatMediaHelper chatHelper;
    // 客服链接中的 sid 参数
    private String sid;
    // 该参数代表是从哪个页面进去的客服
    private String from;
    // 客服链接中的 frompage 参数
    private String fromPage;
    /**
     * Path of the last recording, read in stopRecord before stopRecording is called so the file
     * can still be deleted or uploaded afterwards.
     */
    private String recordPath = "";
    /**
     * 刷新界面handler
     */
    private Handler messageHandler = new Handler() {
        // The Handler is built without a Looper while the activity is constructed, so this runs on
        // that thread; the upload helpers receive it, and each message bundle must carry the
        // server reply under "json" and a file path under "name".
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String jsonResult = data.getString("json");
            String filePath = data.getString("name");
            sendMessageToWeb(jsonResult, filePath);
        }
    };
    /**
     * Assigned in createTitleBar; bindListeners and initViews dereference it, so the title bar
     * must be created before either of them runs.
     */
    private TitleBar titleBar;

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    /**
     * Delegates to start2, whose intent carries no extras, so from and fromPage stay null and
     * loadChatUrl takes its last branch, which adds no utype parameter.
     */
    public static void start(Context context) {
        start2(context);
    }

    /**
     * 启动
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, ChatWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void bindListeners() {
        // The back button uses backClickListener. The right button, which initViews gives a phone
        // drawable, opens a confirm dialog whose confirm action dials the customer_phone_num2
        // number through ACTION_DIAL; that opens the dialer with the number filled in but does not
        // place the call.
        titleBar.getBackButton().setOnClickListener(backClickListener);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                final ExitConfirmDialog dialog = new ExitConfirmDialog(
                        ChatWebActivity.this);
                dialog.show();
                ExitConfirmDialog.ExitConfirmView view = dialog.getView();
                view.messageText.setText("咨询网校客服，拨打"
                        + getResources().getString(R.string.customer_phone_num2));
                view.exitText.setText("确定");
                dialog.setConfirmListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        dialog.dismiss();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        Uri dataUri = Uri.parse("tel:"
                                + getResources().getString(
                                R.string.customer_phone_num2));
                        callIntent.setData(dataUri);
                        startActivity(callIntent);
                    }
                });
            }
        });
    }

    /**
     * Leaves at once when NavigationUtil.shouldExitDirectly() holds; otherwise it steps back
     * through WebView history before finishing, so with one earlier page in history one press goes
     * back and the next press finishes.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (NavigationUtil.shouldExitDirectly()) {
                ChatWebActivity.this.finish();
            } else if (ChatWebActivity.this.webView.canGoBack()) {
                ChatWebActivity.this.webView.goBack();
            } else {
                ChatWebActivity.this.finish();
            }
        }
    };

    /**
     * 检测录音权限
     */
    public static boolean canRecordAudio() {
        // Tests for permission by actually starting an AudioRecord, because the state only reaches
        // RECORDSTATE_RECORDING when capture really began; an IllegalStateException from
        // startRecording is printed and leads to false. onCreate calls it, and stopRecord calls it
        // again before each upload.
        boolean hasRecordPermission = false;
        bufferSizeInBytes = 0;
        // 获得缓冲区字节大小，取整帧（双声道16位一帧4字节）
        bufferSizeInBytes = (AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
                audioFormat) + 3) / 4 * 4;
        // The buffer size above is rounded up to whole 4-byte frames: a minimum of 3530 gives
        // (3530 + 3) / 4 * 4 = 3532. The static audio fields are passed as raw ints, so they must
        // stay valid AudioRecord constants.
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,
                bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 获取录制状态,测试是否有权限录制
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            hasRecordPermission = false;
        } else {
            hasRecordPermission = true;
            audioRecord.stop();
            audioRecord.release();
        }
        return hasRecordPermission;
    }

    /**
     * 加载聊天url
     */
    private void loadChatUrl() {
        // Reads sid, from and fromPage, so initViews and initData25 must have run first; with no
        // network connection it shows the retry view instead of loading.
        if (!NetworkUtil.isConnected(context)) {
            showRetryView();
        } else {
            String deviceId = PlatformUtil.getDeviceId(this);
            // A from of "personal" with a non-null fromPage adds utype=5, "form_coursefree" adds
            // utype=1, and anything else, including null, adds no utype. Every form carries sid,
            // the device id, the user's icon URL and frompage, and goes through
            // WebUrlHelper.processUrl.
            if (from != null && from.equals("personal") && fromPage != null) {
                webView.loadUrl(WebUrlHelper.processUrl(ChatConstants.getChatHost()
                        + "?utype=5&from=ydkt"
                        + "&sid=" + sid
                        + "&deviceID=" + deviceId
                        + "&iconUrl=" + AppPreferences.getInstance().getUserIconUrl(AppState.getUserId())
                        + "&frompage=" + fromPage));
            } else if (from != null && from.equals("form_coursefree")) {
                webView.loadUrl(WebUrlHelper.processUrl(ChatConstants.getChatHost() + "?utype=1&from=ydkt"
                        + "&sid=" + sid
                        + "&deviceID=" + deviceId
                        + "&iconUrl=" + AppPreferences.getInstance().getUserIconUrl(AppState.getUserId())
                        + "&frompage=" + fromPage));
            } else {
                webView.loadUrl(WebUrlHelper.processUrl(ChatConstants.getChatHost() + "?from=ydkt"
                        + "&sid=" + sid
                        + "&deviceID=" + deviceId
                        + "&iconUrl=" + AppPreferences.getInstance().getUserIconUrl(AppState.getUserId())
                        + "&frompage=" + fromPage));
            }
        }
    }

    /**
     * 显示重新加载的页面
     */
    private void showRetryView() {
        // Hides the WebView and the spinner and shows the error layout; the retry text calls
        // loadChatUrl again, which comes back here if the device is still offline.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        retryText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadChatUrl();
            }
        });
    }

    /**
     * 上传录音到服务器
     */
    private void uploadAudio(final String duration, final String audioPath) {
        // The endpoint is the chat host joined with the WEB_CHAT_AMR config property. The upload
        // runs on a new thread to keep the network call off the UI thread, and its result returns
        // through messageHandler. The file sent is chatHelper.getRecordFile(), and audioPath is
        // passed along to the helper.
        final String url = ChatConstants.getChatHost()
                + ConfigManager.getInstance().getProperties()
                .getProperty("WEB_CHAT_AMR");
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("duration", duration);
                ChatMediaHelper.uploadAudio(url, params,
                        chatHelper.getRecordFile(), messageHandler,
                        audioPath);
            }
        }).start();
    }

    /**
     * 上传图片到服务器
     */
    private void uploadPhoto(final String filePath, final String localPath) {
        // Follows the same pattern as uploadAudio, with the WEB_CHAT_PIC property and an img=jpg
        // parameter; filePath is the picture sent, and localPath is passed along to the helper.
        final String url = ChatConstants.getChatHost()
                + ConfigManager.getInstance().getProperties()
                .getProperty("WEB_CHAT_PIC");
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("img", "jpg");
                ChatMediaHelper.uploadImage(url, params, filePath, messageHandler, localPath);
            }
        }).start();
    }

    /**
     * 回复内容到网页
     */
    public void sendMessageToWeb(String json, final String filePath) {
        // Calls the page's appSendMsg with the JSON wrapped in single quotes, posted through
        // runOnUiThread because WebView calls must run on the UI thread. The webView null check
        // skips everything after onDestroy, and a non-null filePath is deleted through chatHelper
        // only inside that check.
        final String tmep = json;
        runOnUiThread(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:appSendMsg('" + tmep
                            + "')");
                    if (filePath != null) {
                        chatHelper.deleteFile(filePath);
                    }
                }
            }
        });
    }

    /**
     * 显示发送的提示语
     */
    public void showSendingTip() {
        // onActivityResult calls this just before uploadPhoto, so the page shows its sending tip
        // while the upload runs.
        runOnUiThread(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:showTip('图片发送中')");
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // Looks up the layout views, takes sid from the device token and creates chatHelper before
        // the title bar is configured.
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        progressBar.setIndeterminate(true);// 设置不确定模式
        progressBar.setVisibility(View.GONE);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMsgText = (TextView) findViewById(R.id.web_error_msg);
        retryText = (TextView) findViewById(R.id.web_error_retry);
        webView = (WebView) findViewById(R.id.base_web_wenView);
        sid = AppState.getDeviceToken();
        chatHelper = new ChatMediaHelper(this);
        webView.setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("在线客服");
        titleBar.getRightButton().setText("");
        Drawable drawable = context.getResources().getDrawable(R.drawable.navigationbar_phone_selector);
        // setCompoundDrawables draws the drawable at its bounds, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getRightButton().setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        // Request code 9528 is the code onActivityResult maps back to photoFile. The camera writes
        // to photoFile when external storage is mounted, otherwise to
        // InternalStorageContentProvider.CONTENT_URI, so initData25 must have set photoFile
        // already. A failure to start the camera is only logged.
        final int TAKE_PICTURE = 9528;
        String status = Environment.getExternalStorageState();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        InternalStorageContentProvider.CONTENT_URI);
            }
            intent.putExtra("return-data", true);
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (Exception e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    /**
     * 回收webview引用的系统级内存，防止内存泄漏
     */
    public void releaseWebViewCallback() {
        // Uses reflection to set a static field named sConfigCallback inside the WebView
        // implementation to null. Below API 16 the field is reached through the types of
        // mWebViewCore and mBrowserFrame; from API 16 on, android.webkit.BrowserFrame is loaded by
        // name. Every lookup failure is swallowed, so where these fields are absent the method
        // does nothing.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);

            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Class<?> sConfigCallback = Class
                        .forName("android.webkit.BrowserFrame");
                Field configCallback = sConfigCallback
                        .getDeclaredField("sConfigCallback");
                if (configCallback != null) {
                    configCallback.setAccessible(true);
                    configCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    @Override
    protected void initData25() {
        // Reads the from and frompage extras that loadChatUrl uses, and picks where photoFile
        // lives: the external storage root when it is mounted, otherwise the app's private files
        // directory.
        from = getIntent().getStringExtra("from");
        fromPage = getIntent().getStringExtra("frompage");
        // 检测是否存在SD卡
        if (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())) {
            photoFile = new File(Environment.getExternalStorageDirectory(), tempPhotoName);
        } else {
            photoFile = new File(this.getFilesDir(), tempPhotoName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 28 resolves the chosen gallery image from the
        // URI in data, 9528 uses photoFile, and any other code leaves the path empty, so nothing
        // is uploaded. Exceptions, such as a NullPointerException from a null data on a gallery
        // result, are swallowed.
        if (resultCode == RESULT_OK) {
            String recordPath = "";
            try {
                switch (requestCode) {
                    case 28:// 从图库选取
                        recordPath = ChatMediaHelper.getPathFromUri(this, data.getData());
                        break;
                    case 9528:// 拍照获取
                        recordPath = photoFile.getAbsolutePath();
                        break;
                    default:
                        break;
                }
                if (recordPath != null && recordPath.length() != 0) {
                    // The tip is shown first; then uploadPhoto sends the picked or captured path,
                    // with photoFile's path as the local path in both cases.
                    showSendingTip();
                    // 当收到图片路径时调用方法传送到服务器
                    uploadPhoto(recordPath, photoFile
                            .getAbsolutePath());
                }
            } catch (Exception e) {
                // 获取或发送图片失败时忽略
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tests microphone access once at start and only warns with a toast; the chat still loads
        // when access is missing.
        if (!ChatWebActivity.canRecordAudio()) {
            Toast.makeText(this, "暂未获取录音权限，若发送语音请设置！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden, emptied of child views and destroyed before the static callback
        // is cleared, and any failure is printed. webView and chatHelper are then nulled, so late
        // UI-thread posts from uploads see null and skip.
        if (webView != null) {
            try {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                releaseWebViewCallback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            webView = null;
        }
        chatHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key with WebView history is handled here: normally it goes back one page and
        // returns true to consume the key, while under shouldExitDirectly() finish is called and
        // the key still reaches super. All other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if(NavigationUtil.shouldExitDirectly()) {
                ChatWebActivity.this.finish();
            }else{
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initWebView() {
        // Registering JsBridge under "app" lets the page call app.startRecord(),
        // app.stopRecord(duration), app.openImg() and app.bigImg(src). The long-click listener
        // returns true to consume long presses. JavaScript is on, form and password saving are
        // off, and caching is disabled so each load goes to the network. loadChatUrl runs last,
        // after the bridge and both clients are in place.
        final JsBridge jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "app");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(false);
        // 设置滚动条的样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // 加载url
        loadChatUrl();
    }

    /**
     * Returns true for every URL, so the WebView never navigates on its own. tel: links open
     * through ACTION_VIEW. A URL starting with outurl: has every occurrence of that text removed
     * and opens in an outside app, e.g. outurl:tel:123 becomes tel:123. Anything else goes through
     * WebUrlHelper.processUrl and loads in this WebView. A failure, such as no app for the intent,
     * is printed.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // 重写父类方法，让新打开的网页在当前的WebView中显示
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {

            try {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("outurl:")) {
                    String finalPath = url.replace(
                            "outurl:", "");
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(finalPath));
                    startActivity(intent);
                } else {
                    view.loadUrl(WebUrlHelper.processUrl(url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public class JsBridge extends ShareBridge {

        JsBridge() {

        }

        /**
         * 开始录音
         */
        @JavascriptInterface
        public void startRecord() {
            chatHelper.startRecording();
        }

        /**
         * 停止录音
         */
        @JavascriptInterface
        public void stopRecord(String duration) {
            // The duration string from the page is parsed with Integer.parseInt, so a non-numeric
            // value throws NumberFormatException. A duration of "1" or less deletes the recording;
            // "3" rechecks microphone access and then either shows a toast or uploads.
            recordPath = chatHelper.getRecordPath();
            chatHelper.stopRecording();
            int time = Integer.parseInt(duration);
            if (time <= 1) {
                chatHelper.deleteFile(recordPath);
            } else {
                if (!ChatWebActivity.canRecordAudio()) {
                    Toast.makeText(ChatWebActivity.this, "暂未获取录音权限，录音失败！", Toast.LENGTH_SHORT).show();
                } else {
                    uploadAudio(duration, recordPath);
                }
            }
        }

        /**
         * 选择图片
         */
        @JavascriptInterface
        public void openImg() {
            // Shows the photo chooser; a gallery pick is expected back in onActivityResult under
            // request code 28.
            new ChoosePhotoDialog(ChatWebActivity.this)
                    .show();
        }

        /**
         * 放大图片，用于app内放大图片
         */
        @JavascriptInterface
        public void bigImg(String imgsrc) {
            // Passes the image address in the imgsrc extra, which ChatWebImgActivity loads as its
            // page after WebUrlHelper.processUrl.
            Intent intent = new Intent(ChatWebActivity.this, ChatWebImgActivity.class);
            intent.putExtra("imgsrc", imgsrc);
            ChatWebActivity.this.startActivity(intent);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_chat_layout);
    }

}
