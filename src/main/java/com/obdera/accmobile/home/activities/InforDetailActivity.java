/*
 * Loads the page given by the "url" extra into a plain WebView, under a title taken from the
 * "title" extra. initData reads both extras, and createTitleBar keeps the title bar so findViews
 * can set its text. loadData configures the WebView, then loadUrl shows either the page or, when
 * offline, an error layout with a retry.
 */
package com.obdera.accmobile.home.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.NetworkUtil;

public class InforDetailActivity extends BaseModelActivity {
	private String url;
	protected WebView webView;
	protected ProgressBar progressBar;
	private TextView errorMsg;
	private TextView retryView;
	private LinearLayout errorLayout;
	private String title;
	private TitleBar titleBar;

	protected void initContentView() {
		this.setContentView(R.layout.activity_chat_layout);
	}

	protected void findViews() {
		this.progressBar = (ProgressBar)this.findViewById(R.id.web_progressBar);
		this.progressBar.setIndeterminate(true);
		this.progressBar.setVisibility(View.GONE);
		this.errorLayout = (LinearLayout)this.findViewById(R.id.web_error_layout);
		this.errorMsg = (TextView)this.findViewById(R.id.web_error_msg);
		this.retryView = (TextView)this.findViewById(R.id.web_error_retry);
		this.webView = (WebView)this.findViewById(R.id.base_web_wenView);
		// titleBar must already be set by createTitleBar, or this line fails.
		this.titleBar.getTitleView().setText(this.title);
		this.titleBar.getRightButton().setVisibility(View.VISIBLE);
	}

	protected void setListeners() {
		this.titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				InforDetailActivity.this.finish();
			}
		});
	}

	private WebViewClient webViewClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error replaces the content with a fixed message rather than showing the
			// error layout.
			InforDetailActivity.this.webView.loadData("页面请求失败,请检查网络是否异常!", "text/html; charset=UTF-8", (String)null);
		}

		// Every link is formatted and loaded in this same view; returning true stops the default
		// handling.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(WebUrlHelper.formatUrl(url));
			return true;
		}
	};

	protected void initData() {
		this.url = this.getIntent().getStringExtra("url");
		this.title = this.getIntent().getStringExtra("title");
	}

	public ActivityTitleBar createTitleBar() {
		this.titleBar = new TitleBar(this);
		return this.titleBar;
	}

	protected void loadData() {
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Form data and passwords are not saved, and the app cache is off.
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(false);
		this.webView.setScrollBarStyle(33554432);
		webSettings.setCacheMode(2);
		this.webView.setWebViewClient(this.webViewClient);
		this.webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		this.loadUrl();
	}

	private void loadUrl() {
		// The network is checked before each attempt; the retry button calls back here.
		if(NetworkUtil.isNetConnected(this.context)) {
			this.errorLayout.setVisibility(View.GONE);
			this.webView.setVisibility(View.VISIBLE);
			this.webView.loadUrl(WebUrlHelper.formatUrl(this.url));
		} else {
			this.showError();
		}

	}

	private void showError() {
		// Hides the web view and the progress bar so only the error layout shows.
		this.webView.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.VISIBLE);
		// The listener is set again each time the error shows; a tap retries loadUrl.
		this.retryView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				InforDetailActivity.this.loadUrl();
			}
		});
	}
}
