/*
 * Chrome client that copies the page title into an optional TextView and load progress into an
 * optional ProgressBar; a non-empty fixed pageTitle overrides whatever title the page reports.
 */
package com.obdera.web.client;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.framework.log.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 处理webview 客户端事件：标题和加载进度
 */

public class WebTitleChromeClient extends WebChromeClient {

    /**
     * Fully qualified class name, used as the log tag.
     */
    private static final String TAG = WebTitleChromeClient.class.getName();
    private Activity activity;
    private TextView titleView;
    private ProgressBar progressBar;
    private String pageTitle;

    public WebTitleChromeClient(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * @param pageTitle 页面标题，根据每个页面动态设置, 为null 时直接显示 webview 中的值
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Alias for setPageTitle.
     */
    public void setTitle(String pageTitle) {
        setPageTitle(pageTitle);
    }

    /**
     * @param titleView 页面标题控件，为null 时不显示标题
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        Logger.debug(TAG, "title: " + title);
        if (TextUtils.isEmpty(pageTitle)) {
            // Page titles are capped at 16 characters: a 20-character title shows only its first
            // 16.
            if (title.length() > 16) {
                updateTitle(title.substring(0, 16));
            } else {
                updateTitle(title);
            }
        } else {
            // A fixed title replaces every title the page reports.
            updateTitle(pageTitle);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Visible while progress is below 100 and hidden at 100; with no progress bar set,
            // updates are ignored.
            if (progressBar != null && progress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    // 更新 title
    private void updateTitle(String title) {
        // Does nothing when no title view was set.
        if (titleView != null) {
            Logger.debug(TAG, "titlename: " + title);
            titleView.setText(title);
        }
    }
}
