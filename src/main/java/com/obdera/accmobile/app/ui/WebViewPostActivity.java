/*
 * Hosts an X5 web view that opens its page by HTTP POST to a configured address, or by GET for
 * inner links, and lets that page start WeChat Pay through a JavaScript bridge. Intent extras read
 * in initData and loadData decide the POST body, whether the "我的" button shows, and how
 * intercepted links are routed. The page calls startWXPay, which registers a local broadcast
 * receiver and runs a WxPayTask; the receiver then reports the result to the page or shows a
 * toast. The progress dialog and the receiver are fields shared by these callbacks, and onDestroy
 * unregisters any receiver still held.
 */
package com.obdera.accmobile.app.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.accmobile.home.utils.ParamEncoder;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.pay.wxpay.WxPayCallback;
import com.obdera.pay.wxpay.WxPayTask;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.support.UrlOverrideListener;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络视图
 * 
 */
public class WebViewPostActivity extends BaseModelActivity {
	private X5ProgressWebView webView;
	/**
	 * Default POST target read from config; loadData replaces it with the "url" extra when isInner
	 * is "1".
	 */
	private String postUrl = ConfigManager.getInstance().getProperty("WE_CHAT_ZB_INTERFACE");
	private String pageType;
	private String postParams;
	private String isInner;
	private ProgressDialog progressDialog;
	private WxPayResultReceiver wxPayReceiver;
	/**
	 * Used only for the first_page type: the first intercepted load stays in this view, and every
	 * later one leaves it.
	 */
	private boolean firstLoad=true;

	@Override
	public ActivityTitleBar buildTitleBar() {
		TitleBarWeb titleBar = new TitleBarWeb(this);
		// The close button finishes the activity at once, whatever web history exists, unlike the
		// back button.
		titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		titleBar.getRightButton().setBackground(null);
		return titleBar;
	}

	/**
	 * Cancels any dialog still showing before creating the new one, so the field always refers to
	 * the dialog that hideProgress must close.
	 */
	private void showProgress(String str){
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog =null;
		}
		progressDialog = DialogFactory.createProgressDialog(WebViewPostActivity.this, str);
		progressDialog.show();
	}

	private void hideProgress(){
		if (progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Back steps through web history first and finishes the activity only when there is no earlier
	 * page.
	 */
	private void goBack(){
		if (webView.webView.canGoBack()) {
			webView.webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				goBack();
				// Returning true consumes the key, so the default handler does not finish the
				// activity while web history remains.
				result=true;
				break;
			case KeyEvent.KEYCODE_HOME :
				// With no break, control falls through to default after telling the page
				// HomeTogglePlay('1'), so the base class still handles Home.
				webView.webView.loadUrl("javascript:HomeTogglePlay ('1')");
			default:
				result= super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends '0' on each resume, the counterpart of the '1' sent when Home is pressed.
		webView.webView.loadUrl("javascript:HomeTogglePlay ('0')");
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered with the application context, so it must be removed here or
		// it outlives the activity.
		if (wxPayReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
			wxPayReceiver = null;
		}
		super.onDestroy();
	}

	// 微信支付
	private ShareBridge payBridge = new ShareBridge() {
		@JavascriptInterface
		public void startWXPay(String json){
 			// Drops the call when ClickUtil.isFastClick(3000) reports a repeat; empty input does
 			// nothing, and malformed JSON is only printed. For {"bankId":"b1","totalFee":"100"},
 			// bankId becomes "b1" and totalFee "100", and a missing key gives "".
 			if(ClickUtil.isFastClick(3000)){
				return;
			}
            try {
            	if(!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    String bankId = jsonObject.optString("bankId");
                    String totalFee = jsonObject.optString("totalFee");

                    IntentFilter filter = new IntentFilter();
                    // 通知支付结果
                    filter.addAction(getPackageName() + ".action.WXPayResult");
                    // Replaces any earlier receiver so that only one listens for the result
                    // action.
                    if (wxPayReceiver != null) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
                    }
                    wxPayReceiver = new WxPayResultReceiver();
                    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wxPayReceiver, filter);

                    String appID=ConfigManager.getInstance().getProperties().getProperty("wxappid");
                    // The request address is built by joining two config properties.
                    String api= ConfigManager.getInstance().getProperties().getProperty("WX_PAY_LIVE_API")
							+ConfigManager.getInstance().getProperties().getProperty("WX_PAY_REQUEST_LIVE");
                    String key=ConfigManager.getInstance().getProperties().getProperty("JIJIAOAPI_KEY");

					WxPayCallback payCallback = new WxPayCallback() {
						@Override
						public void onStart() {
							showProgress(getResources().getString(R.string.global_loading));
						}

						@Override
						public void onFinish() {
							hideProgress();
						}
					};
					WxPayTask task=new WxPayTask(getApplicationContext(), appID, payCallback);
                    // Task arguments in order: api address, key, bankId, totalFee and the literal
                    // "1"; the callback shows the loading dialog on start and hides it on finish.
                    task.execute(new String[]{api,key,bankId,totalFee,"1"});
    			}
			} catch (JSONException e) {
            	e.printStackTrace();
            }
		}

	};

    /**
     * 微信支付结果广播
     */
    class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or any action other than this package's WXPayResult.
            if (intent == null || !intent.getAction()
            .equals(getPackageName() + ".action.WXPayResult")) {
                return;
            }
            // A missing extra counts as failure because the default is false.
            boolean result = intent.getBooleanExtra("WXPayResult", false);
            hideProgress();
            if (result) {
            	webView.webView.loadUrl("javascript:appPayOverRedirect()");
            } else {
            	hideProgress();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG)
                        .show();
            }
            // Unregistered after one result, so each payment started through startWXPay is
            // reported once.
            if (wxPayReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
            }
        }
    }

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.webview_post_activity);
	}

	@Override
	protected void initData() {
		// Any of these extras may be absent and stay null; loadData checks them before use.
		pageType = getIntent().getStringExtra("type");
		postParams=getIntent().getStringExtra("postParams");
		isInner=getIntent().getStringExtra("isInner");
	}

	@Override
	protected void findViews() {
		webView = (X5ProgressWebView) findViewById(R.id.x5p_wv);
		webView.setTitle(titleBar.getTitle());
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				if (webView.webView.canGoBack()) {
					goBack();
				} else {
					finish();
				}
			}
		});

		titleBar.getRightButton().setText("我的");
	}

	@Override
	protected void setListeners() {
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// When AppState.isSyncing() is false the login screen opens; otherwise a new
				// instance of this activity opens with type "mine" and IsMyPage=1 encoded as its
				// POST body, and that instance hides this button.
				if (!AppState.isSyncing()) {
					LoginHelper.launchAccountLogin(WebViewPostActivity.this);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("IsMyPage", "1");
					Intent it = new Intent(WebViewPostActivity.this, WebViewPostActivity.class);
					it.putExtra("type", "mine");
					it.putExtra("postParams", ParamEncoder.encode(map));
					startActivity(it);
				}
			}
		});
		webView.setShouldOverrideUrlLoadingInterface(new UrlOverrideListener() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView wv, String url) {
				// Returning true below stops the WebView from loading the URL itself. For
				// first_page, only the first load stays here; later links open login or a new
				// instance with isInner "1" that loads the link by GET. Other types reload every
				// link here through buildUrl.
				if("first_page".equals(pageType)){
					if (firstLoad){
						firstLoad=false;
						wv.loadUrl(WebUrlHelper.buildUrl(url));
					}else if(!"mine".equals(pageType)){
						if (!AppState.isSyncing()) {
							LoginHelper.launchAccountLogin(WebViewPostActivity.this);
						}else{
							Intent it = new Intent(WebViewPostActivity.this, WebViewPostActivity.class);
							it.putExtra("url",url);
							it.putExtra("isInner", "1");
							startActivity(it);
						}
					}
				}else{
					wv.loadUrl(WebUrlHelper.buildUrl(url));
				}
				return true;
			}
		});
	}

	@Override
	protected void loadData() {
		String from=getIntent().getStringExtra("from");
		String roomId=getIntent().getStringExtra("roomId");
		String topicId=getIntent().getStringExtra("topicId");

		// Body used when no postParams extra is given; "detail" entry replaces it with roomId and
		// topicId.
		String defaultParam = ParamEncoder.encode(null);
		if ("detail".equals(from)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("roomId", roomId);
			map.put("topicId", topicId);
			defaultParam = ParamEncoder.encode(map);
			titleBar.getRightButton().setVisibility(View.GONE);
		}else if(!StringUtil.isEmpty(pageType) && "mine".equals(pageType)){
			titleBar.getRightButton().setVisibility(View.GONE);
		}
		else{
			titleBar.getRightButton().setVisibility(View.VISIBLE);
		}

		// Inner pages load the "url" extra by GET through buildUrl instead of posting to the
		// configured address.
		if(!StringUtil.isEmpty(isInner) && "1".equals(isInner)){
			postUrl=getIntent().getStringExtra("url");
			titleBar.getRightButton().setVisibility(View.GONE);
			webView.webView.loadUrl(WebUrlHelper.buildUrl(postUrl));
		}else{
			if(StringUtil.isEmpty(postParams)){
				// getBytes uses the platform default charset; a non-empty postParams extra takes
				// priority over defaultParam.
				webView.webView.postUrl(postUrl, defaultParam.getBytes());
			}else{
				webView.webView.postUrl(postUrl, postParams.getBytes());
			}
		}
		// The page reaches startWXPay under the name JavaScriptInterface.
		webView.webView.addJavascriptInterface(payBridge,"JavaScriptInterface");
	}
}
