/*
 * Hosts a questionnaire web page in an X5 web activity. The URL comes from the "describeUrl"
 * intent extra, passed through WebUrlHelper.buildUrl. The overridden hooks supply the title bar, a
 * JavaScript bridge named "JavaScriptInterface", and a chrome client. That client keeps a progress
 * bar and the page title in step with loading. The title bar's back button walks the page history
 * before leaving, while its close button leaves at once.
 */
package com.obdera.accmobile.school.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 课程表在线问卷（加载h5页面）
 */
public class ScheduleDescribeH5Activity extends X5JSWebActivity {

    /**
     * 返回
     */
    private void goBackOrFinish() {
        // Steps back one page while the web view has history and finishes the activity only when
        // no earlier page remains. Repeated back presses therefore retrace the questionnaire
        // before closing it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public ActivityTitleBar createTitleBar() {
        // Close always finishes, whatever the history, while back goes through goBackOrFinish.
        // Both log the tap with ViewClickTracker first.
        final TitleBarWeb titleBar = new TitleBarWeb(this);
        // 关闭
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        titleBar.getRightButton().setVisibility(View.GONE);

        // 返回
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                goBackOrFinish();
            }
        });
        return titleBar;

    }


    /**
     * Long-pressing an image in the page does nothing on this screen.
     */
    @Override
    protected void imageLongClick() {

    }


    @Override
    protected String jsFunction() {
        // 定义能被js调用的类的别名
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        // 通过WebChromeClient的onReceivedTitle方法获取网页标题
        webView.setWebChromeClient(new WebChromeClient() {

            // Hides the bar only at exactly 100 and shows it for any lower value. A load reporting
            // 40 then 100 shows and then hides it.
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progressBar != null && progress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles over 16 characters are cut to their first 16 plus "...". A 20-character
                // title shows as 19 characters. A null or empty title falls to the else branch and
                // shows the default "问卷".
                if (title != null && title.length() > 16) {
                    if (titleBar != null) {
                        titleBar.getTitleView().setText(
                                title.subSequence(0, 16) + "...");
                    }
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.getTitleView().setText(title);
                    } else {
                        titleBar.getTitleView().setText("问卷");
                    }
                }
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // The anonymous subclass only overrides hashCode and delegates it to super, so the bridge
        // behaves as a plain ShareBridge.
        jsInterface = new ShareBridge() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        };
    }


    /**
     * 标题
     */
    @Override
    protected String setTitle() {
        return "问卷";
    }

    @Override
    protected String webUrl() {
        // The raw extra is rewritten by WebUrlHelper.buildUrl before the base activity loads it.
        String describeUrl = getIntent().getStringExtra("describeUrl");
        describeUrl = WebUrlHelper.buildUrl(describeUrl);
        return describeUrl;
    }

}
