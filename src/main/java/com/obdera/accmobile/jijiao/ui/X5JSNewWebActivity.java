/*
 * Base activity for pages that show one URL in an X5WebView, with subclasses supplying the title
 * bar, page title, URL and JavaScript bridge through abstract hooks. onCreate needs a fixed order:
 * initBridge runs before the bridge is registered, the chrome and view clients are set next, and
 * onWebReady runs just before the URL is passed through WebUrlHelper and loaded. The title bar's
 * back button goes to SubjectActivity or ContinueEduHomeActivity depending on toSubject, while the
 * hardware back key walks the web history first.
 */
package com.obdera.accmobile.jijiao.ui;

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
import android.webkit.WebView.HitTestResult;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityHelper;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.client.PayAwareWebViewClient;
import com.obdera.web.client.WebTitleChromeClient;
import com.obdera.web.support.UrlOverrideListener;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;

import java.util.Properties;

public abstract class X5JSNewWebActivity extends Activity {

    protected X5WebView webView;
	public ActivityTitleBar titleBar;

    private FrameLayout titleContainer; 
    protected Properties properties;
    protected View loadingView;
    private Context context;
    private String TAG = "X5JSWebActivity";
    public WebTitleChromeClient chromeClient;
    public PayAwareWebViewClient webViewClient;
    public ShareBridge shareBridge;
    protected ProgressBar progressBar;
    /**
     * Set by subclasses and read only by the title bar's back button to decide where to go and
     * what region to pass.
     */
    protected boolean toSubject;
    protected Region region;

    // 顶部名称
    protected abstract String getPageTitle();

    // 页面网址
    protected abstract String getUrl();

    // js的交互名称,默认为“JavaScriptInterface”，可用getJsInterfaceName()自定义
    protected String getJsInterfaceName() {
        return null;
    }

    // 创建titleBar
    public abstract ActivityTitleBar createTitleBar();

    // 初始化shareBridge
    protected abstract void initBridge();

    // 长按webView的图片事件
    protected void onLongClickImage() {
    }

    // 加载网页前调用
    protected abstract void onWebReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityHelper.init(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.x5web_js_layout);
        // May return null. In that case no title view is added, the back button gets no listener,
        // and the chrome client has no title view.
        titleBar = createTitleBar(); // 创建标题栏
        properties = ConfigManager.getInstance().getProperties();
        webView = (X5WebView) findViewById(R.id.basex5_web);
        loadingView = this.findViewById(R.id.x5_shoploading_view);

        // js交互
        initBridge();
        // initBridge must assign shareBridge before this point. The custom name is used only when
        // both the bridge and the name are non-null; otherwise the bridge is registered as
        // "JavaScriptInterface".
        if (shareBridge != null && getJsInterfaceName() != null) {
            webView.addJavascriptInterface(shareBridge, getJsInterfaceName());
        } else {
            webView.addJavascriptInterface(shareBridge, "JavaScriptInterface");
        }

        titleContainer = (FrameLayout) findViewById(R.id.base_web_title);
        progressBar = (ProgressBar) findViewById(R.id.base_web_progressBar);
        progressBar.setMax(100);

        if (titleBar != null) {
            titleContainer.addView(titleBar.getView());

            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    System.out.println("ret = =====================" + toSubject);
                    // With toSubject set, SubjectActivity opens with the region if one exists and
                    // this page finishes. Otherwise ContinueEduHomeActivity opens and this page
                    // stays on the stack.
                    if (toSubject) {
                        Intent intent = new Intent(X5JSNewWebActivity.this, SubjectActivity.class);
                        if (region != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("region", region);
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                        finish();
                    } else {
                        Intent intent = new Intent(X5JSNewWebActivity.this, ContinueEduHomeActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        // 长按图片事件
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only image hits call onLongClickImage. Returning false lets the default
                // long-press handling continue.
                switch (X5JSNewWebActivity.this.webView.getHitTestResult().getType()) {

                    case HitTestResult.IMAGE_TYPE:
                    case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        onLongClickImage();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        chromeClient = new WebTitleChromeClient(this);
        chromeClient.setTitle(getPageTitle()); // 顶部标题
        chromeClient.setProgressBar(progressBar);
        if (titleBar != null ){
        	chromeClient.setTitleView(titleBar.getTitleView());
		}
        webView.setWebChromeClient(chromeClient);
        // Called after the default chrome client is set, so a subclass can replace it.
        initWebChromeClient(); // 子类可换用自己的WebChromeClient
        webViewClient = new PayAwareWebViewClient(this, loadingView);

        // When the client asks to go back, the activity finishes.
        webViewClient.setBackCallback(new PayAwareWebViewClient.BackCallback() {

            @Override
            public void onBack() {
                closeActivity();
            }
        });

        // 本地url回调
        webViewClient.setUrlListener(urlListener);
        webView.setWebViewClient(webViewClient);

        try {
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        onWebReady();
        // The download listener is set only when the X5 extension is present. It hands the URL to
        // any app that can view it and logs when none exists.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                    Uri uri = Uri.parse(arg0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.info(TAG, "no activity for download uri");
                    }
                }
            });
        }
        String url = getUrl();
        // The URL goes through WebUrlHelper before loading, so subclasses return the bare address.
        url = WebUrlHelper.buildUrl(url);
        webView.loadUrl(url);
    }

    protected void initWebChromeClient() {
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed after the activity's own teardown to release its resources.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        Logger.info(TAG, "销毁");
    }

    private UrlOverrideListener urlListener;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through web history while possible. Otherwise the page finishes and the
            // key still goes to the superclass.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // 直接返回时关闭当前activity
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "暂停");
        // Paired with onResume so the analytics agent sees each visible period.
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

}
