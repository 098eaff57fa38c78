/*
 * Web page opened from the account page for a coupon or activity link: the address is the
 * "bannerUrl" extra passed through WebUrlHelper.buildUrl. The title follows the page's own title,
 * with a coupon caption as fallback, and the progress bar tracks loading. Unlike
 * AccountWebActivity, this class sets no WebViewClient.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class CouponActivity extends X5JSWebActivity {


    @Override
    protected String webUrl() {
        // AccountWebActivity fills this extra with the full link the user tapped.
        return WebUrlHelper.buildUrl(getIntent().getStringExtra("bannerUrl"));
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        // Wired to open the store and then hidden below, so it stays out of sight unless something
        // shows it again.
        titleBar.getRightButton().setText("兑换优惠卷");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(CouponActivity.this, StoreActivity.class);
                startActivity(intent);
            }
        });
        titleBar.getRightButton().setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible below 100 percent and is hidden at 100.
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
                        titleBar.getTitleText().setText("我的优惠卷");
                    }
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        // A null title leaves the caption to onReceivedTitle.
        return null;
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new ShareBridge() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        };
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);//自定义布局
    }

    @Override
    protected void imageLongClick() {

    }
}
