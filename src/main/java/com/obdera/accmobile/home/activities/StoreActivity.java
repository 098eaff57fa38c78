/*
 * Shows a store web page in an X5 WebView and maps the page's own navigation keywords onto a stack
 * of screens. The start URL comes from the intent; when it is missing, loadLoginUrl asks the
 * server for one and loadCallback loads the returned address. Every navigation the page requests
 * passes through shouldOverrideUrlLoading into handleUrl. That method dials tel: links, reacts to
 * share and login paths, and turns keywords in the URL into opening a new instance, returning a
 * result to the previous one, or popping back to the root. All instances share one static stack,
 * which is pushed in readIntentExtras and removed from in closeActivity and onDestroy. A
 * login_success event reruns the login-URL request so that it redirects back to the current page.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.api.HomeUrlBuilder;
import com.obdera.accmobile.home.net.task.HomeRequestTask;
import com.obdera.accmobile.home.widget.listener.StoreActionListener;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.theme.StartupColors;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 兑吧模块
 */
public class StoreActivity<S> extends BaseModelActivity implements View.OnClickListener {

	public static String homePath = "/chome/index";

	/**
	 * Set to true on the root instance by the root-refresh keyword; onResume reloads the start URL
	 * while this is true and then clears it.
	 */
	protected Boolean needRefresh = false;
	private X5ProgressWebView webView;
	private ShareInfo shareInfo = new ShareInfo();
	private String bannerUrl;
	/**
	 * Used both as the request code when opening a child instance and as the result code a child
	 * sets before going back with refresh; onActivityResult only acts on result code 100.
	 */
	private int requestCode = 100;

	private String currentUrl;
	/**
	 * Static, so it is shared by every instance; readIntentExtras pushes instances in the order
	 * they open, which makes index 0 the root and the top the newest.
	 */
	private static Stack<StoreActivity> activityStack;
	protected String initialUrl;
	/**
	 * Computed once from the first WebView's default agent string plus a suffix, then reused by
	 * every later instance.
	 */
	private static String userAgent;
	/**
	 * Methods exposed to page JavaScript under the name registered in initViews.
	 * JavascriptInterface calls do not arrive on the UI thread, so each call posts its work to the
	 * WebView before touching the listener or the view.
	 */
	private ShareBridge jsBridge = new ShareBridge() {

		@JavascriptInterface
		public void copyCode(final String code) {
			if (actionListener != null) {

				webView.x5WebView.post(new Runnable() {
					@Override
					public void run() {
						actionListener.onCopyCode(webView.x5WebView, code);

					}
				});
			}
		}

		@JavascriptInterface
		public void localRefresh(final String code) {
			if (actionListener != null) {
				webView.x5WebView.post(new Runnable() {
					@Override
					public void run() {
						actionListener.onLocalRefresh(webView.x5WebView, code);

					}
				});
			}
		}

		@JavascriptInterface
		public void login() {
			if (actionListener != null) {
				webView.x5WebView.post(new Runnable() {
					@Override
					public void run() {
						// Passes the current page URL along, although onLogin ignores it and only
						// starts the account login screen.
						actionListener.onLogin(webView.x5WebView, webView.x5WebView.getUrl());
					}
				});
			}
		}

	};

	/**
	 * On success, the first element of the result becomes initialUrl, which handleUrl compares
	 * later navigations against; a null element turns into the string "null" through
	 * String.valueOf.
	 */
	private ResponseCallback<S> loadCallback = new ResponseCallback<S>() {
		@Override
		public void onResponse(ApiResponse<S> response) {
			if (response.isSuccess()) {
				initialUrl = String.valueOf(response.getResult().get(0));
				webView.x5WebView.loadUrl(WebUrlHelper.buildUrl(initialUrl));

			} else {
				// On failure, shows the server message together with the error view and gives the
				// title a fixed text.
				loadingView.showMessage(response.getMessage());
				titleBar.getTitleView().setText("金币商城");
				showErrorView();
			}
		}
	};

	/**
	 * When a sync session exists, sends the server URL as uid and the session token as userName;
	 * otherwise both are sent as the literal string "null".
	 */
	private void loadLoginUrl() {

		RequestParams params = ApiRequestType.DUIBALOGIN;
		if (AppState.isSyncing()) {
			params.addParam("uid", AppState.getServerUrl());
			String userName = AppState.getSessionToken();
			// Appends the domain suffix only when it matches one of the three listed cases; a
			// token "abc" with any other suffix is sent unchanged as "abc".
			switch (ModelApplication.domainSuffix) {
			case "@portal-one.example":
				userName += "@portal-one.example";
				break;
			case "@portal-two.example":
				userName += "@portal-two.example";
				break;
			case "@portal-three.example":
				userName += "@portal-three.example";
				break;
			default:
				break;
			}

			params.addParam("userName", userName);
		} else {
			params.addParam("uid", "null");
			params.addParam("userName", "null");
		}

		// This is the literal "null" unless a banner URL was supplied, either from the intent or
		// from the login_success handler.
		params.addParam("redirect", getRedirectUrl());

		params.addParam("vip", AppPreferences.getInstance().getLevel());

		String url = HomeUrlBuilder.getInstance().getUrl(params);
		// The request runs asynchronously and delivers its result to loadCallback.
		HomeRequestTask<S> task = new HomeRequestTask<S>(url, HomeUrlBuilder.getInstance().getParams(params), loadCallback);
		task.execute();

	}

	/**
	 * Only onLogin acts; copy code and local refresh are received but do nothing.
	 */
	private StoreActionListener actionListener = new StoreActionListener() {
		@Override
		public void onLogin(WebView webView, String url) {

			// Login completion comes back through the login_success subscriber, which reloads the
			// store URL.
			LoginHelper.launchAccountLoginWithType(StoreActivity.this, 4);

		}

		@Override
		public void onCopyCode(WebView view, String code) {

		}

		@Override
		public void onLocalRefresh(WebView webView, String url) {

		}

	};

	private String getRedirectUrl() {
		String url = "null";
		if (!StringUtil.isEmpty(bannerUrl)) {

			try {
				if (!"www.duiba.com.cn".equals(bannerUrl)) {
					url = URLDecoder.decode(bannerUrl, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * Creates the stack lazily so that remove never runs on null. A null argument does nothing.
	 */
	public void closeActivity(final Activity mActicity) {
		if (null != mActicity) {
			if (activityStack == null) {
				activityStack = new Stack<StoreActivity>();
			}

			activityStack.remove(mActicity);
			mActicity.finish();
		}
	}

	// 处理页面内的跳转指令，返回是否已拦截
	protected boolean handleUrl(WebView view, String url) {
		// Tests run in a fixed order, and contains() matches overlap: "dbbackrootrefresh" must be
		// tested before "dbbackroot", and that before "dbback". Each longer keyword contains the
		// shorter ones, so reordering the tests would send a root-refresh URL to a plain back.
		Uri uri = Uri.parse(url);
		currentUrl = url;
		// A return to the start URL is reloaded through buildUrl instead of being loaded as is.
		if (initialUrl.equals(url)) {
			view.loadUrl(WebUrlHelper.buildUrl(url));
			return true;
		} else if (url.startsWith("tel:")) {
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			return true;
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			if ("/client/dbshare".equals(uri.getPath())) {
				String content = uri.getQueryParameter("content");
				if (actionListener != null) {
					if (null != content) {
						String contents[] = content.split("\\|");
						if (contents.length == 4) {
							shareInfo.setTitle(contents[0]);
							shareInfo.setUrl(contents[2]);
							shareInfo.setLinkUrl(contents[2]);

							titleBar.getRightButton().setVisibility(View.VISIBLE);
							titleBar.getRightButton().setText("分享");
							titleBar.getRightButton().setClickable(true);
							titleBar.getRightButton().setOnClickListener(this);
						}
					}
				}
				return true;
			} else if ("/client/dblogin".equals(uri.getPath())) {
				if (actionListener != null) {
					webView.x5WebView.post(new Runnable() {
						@Override
						public void run() {
							actionListener.onLogin(webView.x5WebView, webView.x5WebView.getUrl());
						}
					});
				}
				return true;
			}

			else if (url.contains("dbnewopen")) {
				// Opens another instance of this same class with the keyword replaced by "none";
				// the child pushes itself onto the shared stack when it reads its extras.
				Intent intent = new Intent();
				intent.setClass(StoreActivity.this, this.getClass());
				intent.putExtra("navColor", Color.BLUE);
				intent.putExtra("titleColor", StartupColors.TITLE_COLOR);
				intent.putExtra("url", url.replace("dbnewopen", "none"));
				startActivityForResult(intent, requestCode);
			} else if (url.contains("dbbackrefresh")) {

				// Hands the rewritten URL back to the parent with result code 100, which the
				// parent's onActivityResult loads, and then closes this instance.
				String redirectUrl = url.replace("dbbackrefresh", "none");
				Intent intent = new Intent();
				intent.putExtra("url", redirectUrl);
				intent.putExtra("navColor", Color.BLUE);
				intent.putExtra("titleColor", StartupColors.TITLE_COLOR);
				this.setResult(requestCode, intent);
				closeActivity(this);

			} else if ((url.contains("dbbackrootrefresh"))) {
				String redirectUrl = url.replace("dbbackrootrefresh", "none");
				// With only this instance open, it just closes. Otherwise the root at index 0 is
				// flagged so that its onResume reloads, and every instance above it is popped.
				if (activityStack.size() == 1) {
					closeActivity(this);
				} else {
					activityStack.get(0).needRefresh = true;
					popToRoot();

				}

			} else if (url.contains("dbbackroot")) {
				String redirectUrl = url.replace("dbbackroot", "none");
				if (activityStack.size() == 1) {
					closeActivity(this);
				} else {
					popToRoot();

				}

			} else if (url.contains("dbback")) {
				String redirectUrl = url.replace("dbback", "none");
				closeActivity(this);
			} else if (url.endsWith(".apk") || url.contains(".apk?")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				view.loadUrl(WebUrlHelper.buildUrl(url));
			}
			return true;
		}

		return false;
	}

	public void popToRoot() {
		// Pops and finishes size-1 instances from the top, which includes the current one, and
		// leaves the bottom one. With 3 open, two are finished.
		int size = activityStack.size();
		for (int i = 0; i < size - 1; i++) {
			StoreActivity activity = activityStack.pop();
			activity.finish();
		}

	}

	@Override
	protected void initViews() {
		webView = (X5ProgressWebView) findViewById(R.id.x5_web_store);
		// Every load the page requests is routed to handleUrl; any load error shows the error
		// view.
		webView.x5WebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				showErrorView();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleUrl(view, url);
			}
		});
		// The page's JavaScript reaches these objects by the two registered names.
		webView.x5WebView.addJavascriptInterface(jsBridge, "duiba_app");
		webView.x5WebView.addJavascriptInterface(new ShareBridge(), "JavaScriptInterface");
		if (null == userAgent) {
			userAgent = webView.x5WebView.getSettings().getUserAgentString() + " Duiba/1.0.7";
		}
		webView.x5WebView.getSettings().setUserAgentString(userAgent);
	}

	/**
	 * Result code 99 with an empty intent; the parent's onActivityResult only reloads on 100, so
	 * it keeps its page.
	 */
	protected void finishWithResult() {
		setResult(99, new Intent());
		closeActivity(this);
	}

	@Override
	protected void bindListeners() {
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finishWithResult();
			}
		});
	}

	@Override
	protected void readIntentExtras() {
		initialUrl = getIntent().getStringExtra("url");
		bannerUrl = getIntent().getStringExtra("bannerUrl");
		if (activityStack == null) {
			activityStack = new Stack<StoreActivity>();
		}
		// Pushing here makes the stack order match the order in which screens open, which
		// popToRoot and the root-refresh branch depend on.
		activityStack.push(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The resultCode test runs first, so data is only dereferenced for code 100, which the
		// refresh-back branch always sends with an intent.
		if ((resultCode == 100) && data.getStringExtra("url") != null) {
			String redirectUrl = data.getStringExtra("url");
			webView.x5WebView.loadUrl(WebUrlHelper.buildUrl(redirectUrl));
			// onActivityResult runs before onResume, so clearing the flag stops onResume from
			// replacing the redirect with the start URL.
			needRefresh = false;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		switch (v.getId()) {

		case R.id.bar_right_btn:

			ShareHelper.showSharePopup(this, shareInfo, "share_web");

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (activityStack != null) {
			activityStack.remove(this);
		}
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the 99 result and closes this instance, and the key event is still passed on
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscriber(tag = "login_success")
	public void onLoginSuccess(LoginEvent event) {
		// Storing the current page as the banner URL makes the new login URL redirect back to it.
		bannerUrl = webView.x5WebView.getUrl();
		loadLoginUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (needRefresh) {
			// Prefers the intent's URL when present; otherwise it keeps initialUrl, which may have
			// come from loadCallback.
			String extraUrl = getIntent().getStringExtra("url");
			if (extraUrl != null) {
				initialUrl = extraUrl;
			}
			if (webView.x5WebView != null) {
				webView.x5WebView.loadUrl(WebUrlHelper.buildUrl(initialUrl));
				needRefresh = false;
			}
		}
	}

	@Override
	protected void loadData() {
		webView.setTitle(titleBar.getTitleView());
		loadingView.setVisible(false);
		// A URL from the intent is loaded directly; without one, a login URL is requested from the
		// server first.
		if (!TextUtils.isEmpty(initialUrl)) {
			webView.x5WebView.loadUrl(WebUrlHelper.buildUrl(initialUrl));
		} else {
			loadLoginUrl();
		}

	}

	@Override
	protected void setupLayout() {
		// Registers with the event bus so that login_success reaches onLoginSuccess; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_store);
	}

}
