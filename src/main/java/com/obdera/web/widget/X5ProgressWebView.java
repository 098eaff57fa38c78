package com.obdera.web.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.web.support.UrlOverrideListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 顶部带加载进度条的X5 WebView；网页标题可同步到标题控件
 */
public class X5ProgressWebView extends FrameLayout {

    /** 内部的WebView，三个名字指向同一个实例 */
    public final X5WebView webView;
    public final X5WebView x5WebView;
    public final X5WebView innerWebView;

    private final ProgressBar progressBar;
    private TextView titleView;
    private UrlOverrideListener urlListener;

    public X5ProgressWebView(Context context) {
        this(context, null);
    }

    public X5ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new X5WebView(context);
        x5WebView = webView;
        innerWebView = webView;
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlListener != null) {
                    return urlListener.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }
        });
    }

    /**
     * @param titleView 显示网页标题的控件
     */
    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }

    public void setShouldOverrideUrlLoadingInterface(UrlOverrideListener urlListener) {
        this.urlListener = urlListener;
    }
}
