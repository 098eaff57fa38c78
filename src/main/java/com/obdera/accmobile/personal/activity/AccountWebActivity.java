/*
 * Shows the user's account page in the JS-enabled web activity: webUrl supplies the start address,
 * and onSetView installs a client that routes link taps and a chrome client that drives the
 * progress bar and the title. Two link patterns open native screens, and the coupon one passes the
 * whole link to CouponActivity as "bannerUrl". Every other link is reloaded in place after going
 * through WebUrlHelper.buildUrl.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.request.api.PersonalUrlFactory;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.X5JSWebActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 我的账户界面
 */
public class AccountWebActivity extends X5JSWebActivity {

    @Override
    protected String webUrl() {
        // The account page address comes from PersonalUrlFactory and passes through
        // WebUrlHelper.buildUrl, like every link this page loads.
        return WebUrlHelper.buildUrl(PersonalUrlFactory.getInstance().getUrl(PersonalRequestType.User_Account));//我的账户界面
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        titleBar.getTitleText().setText("我的账户");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only an exact match of this address opens the store; the same address with extra
                // query text falls through to the other branches.
                if ("http://mall.points.example/".equals(url)) {
                    Intent intent = new Intent(AccountWebActivity.this, StoreActivity.class);
                    intent.putExtra("bannerUrl", "www.duiba.com.cn");
                    startActivity(intent);
                } else if (StringUtil.isNotEmpty(url) && url.contains("member.portal.example/mobilewap/wap/version40/myinfo/activity/getActivityDetail.shtm?")) {
                    Intent intent = new Intent(AccountWebActivity.this, CouponActivity.class);
                    intent.putExtra("bannerUrl", url);
                    startActivity(intent);
                } else {
                    webView.loadUrl(WebUrlHelper.buildUrl(url));
                }
                // Returning true for every URL means the web view never navigates by itself; even
                // the fallback branch loads the rewritten address explicitly.
                return true;
            }
        });

        //进度条监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible for any progress below 100 and is hidden at 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {

                    progressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {
                //获取标题
                if (s != null && s.length() > 16) {
                    if (titleBar != null) {
                        titleBar.getTitleText().setText(s.subSequence(0, 16) + "...");
                    }
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        titleBar.getTitleText().setText(s);
                    } else {
                        titleBar.getTitleText().setText("我的账户");
                    }
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        // Returning null leaves the caption to onSetView and onReceivedTitle.
        return null;
    }

    @Override
    protected void imageLongClick() {//长按事件
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new ShareBridge();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);//Title_bar布局使用自定义
    }
}
