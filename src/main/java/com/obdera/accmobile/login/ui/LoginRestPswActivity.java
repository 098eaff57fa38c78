/*
 * Password-recovery screen that hosts the RE_BACK_PSW web page in an X5 web view. initViews
 * attaches the custom WebViewClient and lets the page title drive the title bar. fillData then
 * loads the page, so the client is in place before the first navigation. The client takes over
 * every link: tel links open the phone app, a URL containing updatePasswordSuccess closes the
 * screen, and any other URL is rebuilt and loaded in place.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.accmobile.login.util.LoginStats;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 类描述:重置密码
 */
public class LoginRestPswActivity extends BaseModelActivity {

    private X5ProgressWebView webView;


    /**
     * 启动 RestPswActivity
     *
     * @param context Context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginRestPswActivity.class);
        context.startActivity(intent);
        // The forgot-password event is logged only when the screen is opened through start.
        LoginStats.logForgotPassword();
    }


    @Override
    protected void readIntent() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_activity_login_resetpsw);
    }

    @Override
    protected void initViews() {
        webView = (X5ProgressWebView) findViewById(R.id.x5_resetpsw);
        // The client is set here, before fillData loads the first URL, so every navigation from
        // the page goes through it.
        webView.x5WebView.setWebViewClient(webViewClient);
        titleBar.getLeftButton().setVisibility(View.VISIBLE);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // The page's title is shown in the title bar's title view.
        webView.setTitle(titleBar.getTitleView());
    }

    @Override
    protected void fillData() {
        String url = LoginUrlProvider.getInstance().getUrl(LoginUrlType.RE_BACK_PSW);
        webView.x5WebView.loadUrl(WebUrlHelper.buildUrl(url));
    }

    @Override
    protected void bindListeners() {
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: "tel:10086" is sent to the system dialer through ACTION_VIEW and is not
            // loaded in the page.
            if (url.startsWith("tel:")) {// 拨打电话跳转本地电话客户端
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("updatePasswordSuccess")) {
                finish();
            } else {// 其他链接在当前WebView中加载
                // Every other link goes through WebUrlHelper.buildUrl before loading. Returning
                // true keeps the web view from also loading the raw URL.
                view.loadUrl(WebUrlHelper.buildUrl(url));
            }
            return true;
        }
    };

}
