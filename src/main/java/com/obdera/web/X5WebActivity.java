/*
 * An abstract Activity that hosts an X5WebView with a fixed H5Bridge exposed to page scripts as
 * "JavaScriptInterface". onCreate inflates x5web_layout and asks the subclass for its title bar
 * and page title. It installs WebTitleChromeClient and PayAwareWebViewClient and adds image
 * long-press and download handling, then calls onSetView and loads webUrl. The back key and the
 * left title button walk web history before finishing; a cancelled or failed payment closes the
 * activity directly. Lifecycle callbacks report to PageStatsAgent and destroy the web view.
 */
package com.obdera.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityHelper;
import com.obdera.framework.util.ConfigManager;
import com.obdera.resources.R;
import com.obdera.web.client.PayAwareWebViewClient;
import com.obdera.web.client.WebTitleChromeClient;
import com.obdera.web.support.H5Bridge;
import com.obdera.web.support.UrlOverrideListener;
import com.obdera.web.widget.X5WebView;
import com.stats.agent.PageStatsAgent;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

import java.util.Properties;

/**
 * 使用默认JS接口的WebView
 */

public abstract class X5WebActivity extends Activity {

    protected X5WebView webView;
    private WebTitleChromeClient chromeClient;
    private String tag = "X5WebActivity";
    private PayAwareWebViewClient webClient;

    protected View loadingView;
    private FrameLayout titleContainer;
    public ActivityTitleBar titleBar;
    protected ProgressBar progressBar;

    protected Properties config;
    private UrlOverrideListener urlListener;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityHelper.attach(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.x5web_layout);

        // May return null; the title bar and its title view are then left out.
        titleBar = createTitleBar();
        loadingView = findViewById(R.id.x5_shoploading_view);
        config = ConfigManager.getInstance().getProperties();
        // Unlike X5JSWebActivity, this layout holds the web view under basex5_layout.
        webView = (X5WebView) findViewById(R.id.basex5_layout);
        // Registered before any page loads, so scripts on the first page can already call it.
        H5Bridge h5Bridge = new H5Bridge(context);
        webView.addJavascriptInterface(h5Bridge, "JavaScriptInterface"); // 添加js监听 这样html就能调用客户端

        titleContainer = (FrameLayout) findViewById(R.id.base_web_title);
        progressBar = (ProgressBar) findViewById(R.id.base_web_progressBar);
        progressBar.setMax(100);

        if (titleBar != null) {
            titleContainer.addView(titleBar.getTitleBarView());
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishOrGoBack();
                }
            });
        }
        // Only plain images and images inside links reach imageLongClick; returning false does not
        // consume the long press.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        imageLongClick();

                        break;
                }
                return false;
            }
        });
        chromeClient = new WebTitleChromeClient(this);
        // When titleText is null or empty, the page's own title, cut to 16 characters, is shown.
        chromeClient.setPageTitle(titleText());
        chromeClient.setProgressBar(progressBar);
        if (titleBar != null) {
            chromeClient.setTitleView(titleBar.getTitleView());
        }
        webView.setWebChromeClient(chromeClient);
        webClient = new PayAwareWebViewClient(this, loadingView);
        // Called by the payment client on a cancel or failure result; closes the activity without
        // stepping back through history.
        webClient.setBackCallback(new PayAwareWebViewClient.BackCallback() {

            @Override
            public void onBack() {
                closeActivity();
            }
        });
        // Whatever listener is stored so far, possibly null; setUrlListener keeps the client in
        // sync afterwards.
        webClient.setUrlListener(urlListener);
        webView.setWebViewClient(webClient);
        try {
            // On API level 11 and above the same flag bits are set on the window; a non-numeric
            // SDK string is only printed.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(16777216, 16777216);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installed only when the X5 extension is present; downloads open through ACTION_VIEW, and
        // a missing handler is logged with its message.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String arg0, String arg1,
                                            String arg2, String arg3, long arg4) {
                    Uri uri = Uri.parse(arg0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.info(tag, "no activity for download: " + e.getMessage());
                    }
                }
            });
        }
        // Here the hook runs after the download listener is set, immediately before the page
        // loads.
        onSetView();
        webView.loadUrl(webUrl());
    }

    private void closeActivity() {
        this.finish();

    }

    /**
     * Can be called before or after onCreate: the stored value is picked up when the client is
     * built, and an existing client is updated at once.
     */
    public void setUrlListener(UrlOverrideListener urlListener) {
        this.urlListener = urlListener;
        if (webClient != null) {
            webClient.setUrlListener(urlListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatsAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back and consumes the key when there is history; otherwise finishes and still
        // passes the event to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 返回键
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title bar left button action: previous web page if there is one, else finish.
     */
    private void finishOrGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        PageStatsAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Null only if onCreate stopped before the web view was found.
            webView.destroy();
        }
        Logger.info(tag, "销毁");
    }

    /**
     * Subclass setup hook, called after all clients and listeners are attached and just before
     * webUrl is loaded.
     */
    protected abstract void onSetView();

    /**
     * @return 链接
     */
    protected abstract String webUrl();

    /**
     * @return 标题
     */
    protected abstract String titleText();

    /**
     * 长按图片
     */
    protected abstract void imageLongClick();

    /**
     * 创建标题栏实例
     *
     * @return 标题栏实例
     */
    public abstract ActivityTitleBar createTitleBar();
}
