/*
 * Shows order pages in an X5 web view (finished order, confirm order, logistics, and any link
 * those pages open) and connects them to native order screens. A static starter puts an orderID
 * and a pageFlag into the intent. webUrl reads the pageFlag, and resolveUrl turns it into a page
 * URL while recording orderId and currentUrl. Page script calls the bridge built in setJSFunction
 * to open address, mail-type, pay or recharge screens. Those screens answer through EventBus tags,
 * and the subscribers pass the answers back to the page with javascript: calls or reloads, most of
 * them only when the answer's tag URL equals currentUrl.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.obdera.accmobile.course.ui.AllCourseWebActivity;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.accmobile.shopping.bean.SendWayItem;
import com.obdera.accmobile.shopping.bean.MailAddressItem;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetSendWayEntity;
import com.obdera.accmobile.shopping.pay.AccountPayRequester;
import com.obdera.accmobile.shopping.pay.StudyCardPayRequester;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.request.PayRequest;
import com.obdera.framework.log.Logger;
import com.obdera.web.X5JSWebActivity;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderCommonWebActivity extends X5JSWebActivity {

	public static final String logTag = OrderCommonWebActivity.class.getSimpleName();

	private TitleBarWeb titleBar11;
	private ProgressDialog loadingDialog;
	private String orderId;
	private String source;
	private String currentUrl;
	/**
	 * Stays -1 unless a starter passes backToWhere; handleBack checks for 1 and 2, and onPayLoaded
	 * forces 1.
	 */
	private int backToWhere = -1;
	/**
	 * Assigned only for pageFlag 4 in resolveUrl.
	 */
	private int pageFlag;

	/**
	 * 回到完成订单H5--物流信息
	 * 
	 * @param context
	 * @param orderID
	 */
	public static void startLogistics(Context context, String orderID) {
		// pageFlag 3 selects CHECK_LOGISTICS in resolveUrl; no backToWhere is passed, so back only
		// walks the web history.
		Intent intent = new Intent(context, OrderCommonWebActivity.class);
		intent.putExtra("orderID", orderID);
		intent.putExtra("pageFlag", 3);
		context.startActivity(intent);
	}

	/**
	 * 完成订单
	 * 
	 * @param context
	 */
	public static void startFinishedOrder(Context context, String orderID, int flag) {
		Intent intent = new Intent(context, OrderCommonWebActivity.class);
		// The flag becomes backToWhere in resolveUrl case 1; for example, 2 makes back open the
		// course center.
		intent.putExtra("backToWhere", flag);
		intent.putExtra("orderID", orderID);
		intent.putExtra("pageFlag", 1);
		context.startActivity(intent);
	}

	/**
	 * 拦截的新Url在这个WebActivity进
	 * 
	 * @param context
	 */
	public static void startUrl(Context context, String url, String orderId) {
		// pageFlag 4 loads the given url as it is, and orderId is carried over so bridge calls on
		// the new page still refer to the same order.
		Intent intent = new Intent(context, OrderCommonWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("orderID", orderId);
		intent.putExtra("pageFlag", 4);
		context.startActivity(intent);
	}

	@Override
	public ActivityTitleBar createTitleBar() {
		titleBar11 = new TitleBarWeb(this);
		// Close finishes at once and skips the web history that the back button walks.
		titleBar11.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
		return titleBar11;
	}

	@Override
	protected void onSetView() {
		// The back button and the hardware back key in onKeyDown both go through handleBack;
		// titleBar11 is set only in createTitleBar, so that must run first.
		titleBar11.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				handleBack();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Registered here and unregistered in onDestroy, so the tagged subscribers below get
		// events for the activity's whole life.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);

		// Each link the page follows opens a new instance of this activity with pageFlag 4, and
		// returning true stops this view from loading it, so every page keeps its own currentUrl
		// for matching answers.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.info("wangxiao", logTag + "new url --> :" + url);
				OrderCommonWebActivity.startUrl(OrderCommonWebActivity.this, url, orderId);
				return true;
			}
		});
	}

	/**
	 * 发起支付请求，并根据结果处理支付状态
	 */
	private void queryPayState() {
		showLoading(getResources().getString(R.string.global_loading));
		// Pays the order from the account balance; success reaches payState(1) through
		// runOnUiThread, while failure calls payState(0) on the callback's own thread.
		PayRequest payRequest = new PayRequest(new AccountPayRequester(AppState.getServerUrl(), this));
		payRequest.setCallback(new PayRequest.PayRequestCallback() {

			@Override
			public void onPaySuccess() {
				dismissLoading();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payState(1);
					}
				});
			}

			@Override
			public void onPayFailed() {
				dismissLoading();
				payState(0);
			}
		});
		payRequest.execute();

	}

	/**
	 * 显示支付确认框
	 * 
	 * @param coursesMoney
	 */
	private void showPaymentConfirm(String coursesMoney) {

		final ExitConfirmDialog exitDialog = new ExitConfirmDialog(this);
		exitDialog.show();
		ExitConfirmDialog.ExitConfirmView exitView = exitDialog.getView();

		// Shown only when the page reports payMoney 0, saying the course amount comes from the
		// account balance.
		String messageStr = "您需要支付的" + coursesMoney + "元将通过账户余额扣除，实际支付金额为0元。";

		SpannableString spannableString = new SpannableString(messageStr);
		// 18 in dip units, spanning the whole message.
		AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(18, true);
		spannableString.setSpan(textSizeSpan, 0, messageStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		exitView.messageText.setText(spannableString);
		exitView.exitText.setText("完成支付");
		exitView.cancelText.setText("取消");

		exitView.cancelText.setTextColor(Color.parseColor("#000000"));
		exitView.cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				exitDialog.cancel();
			}
		});
		// Confirm closes the dialog and then starts the balance payment; cancel only closes it, so
		// no payment request is made.
		exitDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				exitDialog.cancel();
				queryPayState();
			}
		});

	}

	/**
	 * 弹出正在加载对话框
	 * 
	 * @param msg
	 */
	private void showLoading(String msg) {

		// Cancelling the old dialog first keeps at most one loading dialog referenced, so
		// dismissLoading closes the one on screen.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		loadingDialog = DialogFactory.createLoadingDialog(this, msg);
		loadingDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	private void dismissLoading() {

		// Does nothing when no dialog is open, so both callbacks can call it without checking.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}

	}

	@Override
	protected String jsFunction() {
		return "JavaScriptInterface";
	}

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected void setJSFunction() {
		// Each bridge method takes a JSON string from page script; a key missing from it gives an
		// empty string or 0 through the opt getters.
		jsInterface = new ShareBridge() {

			/**
			 * 用于更改地址逻辑
			 * 
			 */
			@JavascriptInterface
			public void addAddress(String params) {
				// addressType "2" opens the customer pick-up screen whatever operationType is;
				// otherwise "add" opens the address editor and "edit" the address list, and any
				// other value does nothing.
				try {
					JSONObject json = new JSONObject(params);
					int flag = json.optInt("flag");
					String operationType = json.optString("operationType");
					String postHisID = json.optString("postHisID");
					String updatePostType = json.optString("updatePostType");
					String addressType = json.optString("addressType");
					int mUpdatePostType = 0;
					// An empty or missing updatePostType gives 0; text that is not a number throws
					// NumberFormatException, which the JSONException catch below does not handle.
					if (!TextUtils.isEmpty(updatePostType)) {
						mUpdatePostType = Integer.parseInt(updatePostType);
					}
					if ("2".equals(addressType)) {
						String mobile = json.optString("mobile");
						String payedOrderApplyInvoice = json.optString("payedOrderApplyInvoice");
						String fullName = json.optString("fullName");
						CustomerPickUpActivity.startWithTagUrl(orderId, payedOrderApplyInvoice, String.valueOf(flag),
								mobile, fullName, OrderCommonWebActivity.this, currentUrl);

					} else if ("add".equals(operationType)) {
						AddressEditActivity.startWithTag(OrderCommonWebActivity.this, orderId, postHisID, flag,
								mUpdatePostType, currentUrl);
					} else if ("edit".equals(operationType)) {
						AddressListActivity.startWithTag(OrderCommonWebActivity.this, orderId, postHisID, flag,
								mUpdatePostType, currentUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@JavascriptInterface
			public void addPostType(String params) {

				try {
					// The chosen mail type comes back through the "shopping_Mail_type" tag to
					// selectedMailType; any exception here is only logged.
					JSONObject json = new JSONObject(params);
					String sendTypeID = json.optString("sendTypeID");
					int flag = json.optInt("flag");
					String isInvoice = json.optString("isInvoice");
					String postHisID = json.optString("postHisID");
					MailTypeActivity.start(OrderCommonWebActivity.this, orderId, sendTypeID, flag, isInvoice, postHisID);
				} catch (Exception e) {
					Logger.error("wangxiao", logTag + e);
				}

			}

			/**
			 * 重新回到已完成订单页面
			 */
			@JavascriptInterface
			public void gotoViewOrder() {
				// This tag also reaches voiceOrderPaySuccess in other open instances, which reload
				// their pages before this one closes.
				EventBus.getDefault().post("回到已完成订单界面 刷新", "reloadFinishedOrder");
				finish();
			}

			/**
			 * 显示支付确认，支付
			 * 
			 * @param params
			 */
			@JavascriptInterface
			public void pay(String params) {
				try {
					JSONObject json = new JSONObject(params);
					// optDouble gives NaN for a missing payMoney, and NaN == 0 is false, so that
					// case opens PayWebActivity with "NaN"; payMoney 0 shows the balance dialog,
					// and 12.5 opens PayWebActivity with "12.5".
					Double payMoney = json.optDouble("payMoney");
					final String coursesMoney = json.optString("cousesMoney");
					// Kept in fields because onPayLoaded reads source and payState(0) reopens the
					// confirm page with orderId.
					source = json.optString("source");
					orderId = json.optString("orderID");
					if (payMoney == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showPaymentConfirm(coursesMoney);
							}
						});
					} else {
						PayWebActivity.launch(OrderCommonWebActivity.this, orderId, String.valueOf(payMoney));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@JavascriptInterface
			public void recharge() {
				// A recharge result goes to the same payState handling as a balance payment.
				RechargeHelper rechargeHelper = new RechargeHelper(OrderCommonWebActivity.this,
						new StudyCardPayRequester());
				rechargeHelper.setCallback(new RechargeHelper.RechargeCallback() {

					@Override
					public void onRechargeSuccess() {
						dismissLoading();
						payState(1);
					}

					@Override
					public void onRechargeFailed() {
						dismissLoading();
						payState(0);
					}
				});
				rechargeHelper.start(AppState.getServerUrl(), AppState.getSessionToken());
			}
		};

	}

	@Override
	protected void imageLongClick() {

	}

	/**
	 * Flags 1, 2 and 3 put orderID into a shared static OrderH5Page value before building its URL,
	 * so the last caller's orderID is the one kept there; flag 4 takes the intent url unchanged;
	 * any other flag leaves the result and currentUrl null, so every URL-matched subscriber
	 * returns early.
	 */
	public String resolveUrl(int flag) {

		OrderH5Page pageType;
		String resultUrl = null;
		switch (flag) {
		case 1:
			backToWhere = getIntent().getIntExtra("backToWhere", -1);
			orderId = getIntent().getStringExtra("orderID");
			// 完成订单页面
			OrderH5Page.FINISHED_ORDER_H5.putParam("orderID", orderId);
			pageType = OrderH5Page.FINISHED_ORDER_H5;
			resultUrl = ApiManager.getInstance().getPageUrl(pageType);
			break;
		case 2:
			orderId = getIntent().getStringExtra("orderID");
			OrderH5Page.CONFIRM_ORDER_H5.putParam("orderID", orderId);
			pageType = OrderH5Page.CONFIRM_ORDER_H5;
			resultUrl = ApiManager.getInstance().getPageUrl(pageType);
			break;
		case 3:
			// 物流信息
			orderId = getIntent().getStringExtra("orderID");
			OrderH5Page.CHECK_LOGISTICS.putParam("orderID", orderId);
			pageType = OrderH5Page.CHECK_LOGISTICS;
			resultUrl = ApiManager.getInstance().getPageUrl(pageType);
			break;
		case 4:
			orderId = getIntent().getStringExtra("orderID");
			pageFlag = getIntent().getIntExtra("pageFlag", -1);
			resultUrl = getIntent().getStringExtra("url");
			break;
		default:
			break;
		}
		// currentUrl is the URL before WebUrlHelper.buildUrl, and it is this form that the bridge
		// hands to other screens as their tag URL.
		currentUrl = resultUrl;
		return resultUrl;
	}

	@Override
	protected String webUrl() {
		// A missing pageFlag gives -1, so resolveUrl returns null and buildUrl receives null.
		int flag = getIntent().getIntExtra("pageFlag", -1);
		return WebUrlHelper.buildUrl(resolveUrl(flag));
	}

	private void handleBack() {

		// backToWhere 1 finishes, and 2 also opens the course center; the history check below
		// still runs after both.
		if (1 == backToWhere) {
			finish();
		} else if (2 == backToWhere) {
			openCourseCenter();
			finish();
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}

	}

	private void openCourseCenter() {
		Intent intent = new Intent(this, AllCourseWebActivity.class);
		intent.putExtra("title", "选课中心");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// webView is checked because it can be null here.
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
		super.onDestroy();
	}

	/**
	 * 管理发票编辑列表
	 * 
	 * @param para
	 */
	@Subscriber(tag = "shopping_curstomer_pick_up")
	private void editNamePhone(RetPostHisPickUpEntity para) {

		// Both editNamePhone subscribers share one tag, and EventBus chooses between them by the
		// posted object's type.
		if (webView == null)
			return;
		if (TextUtils.isEmpty(currentUrl))
			return;
		// 多个url都添加Address回来的时候，分别处理
		if (!currentUrl.equals(para.getTagUrl())) {
			return;
		}
		Gson gson = new Gson();
		String data = gson.toJson(para);
		String mUrl = webView.getUrl();
		if (TextUtils.isEmpty(mUrl)) {
			return;
		}
		// 只处理url匹配的页面
		if (!mUrl.contains("/mobilewap/wap/school/order/applyInvoice.shtm"))
			return;
		webView.loadUrl("javascript:retPostHis(" + data + ")");
	}

	/**
	 * 管理发票编辑列表，刷新
	 * 
	 * @param para
	 */
	@Subscriber(tag = "shopping_curstomer_pick_up")
	private void editNamePhone(String para) {
		// A String posted under this tag is a page URL; only the instance whose currentUrl equals
		// it reloads.
		if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(para)) {
			if (webView != null) {
				webView.reload();
			}
		}
	}

	/**
	 * 支付结果处理
	 * 
	 * @param flag
	 */
	@Subscriber(tag = "shopping_pay_state")
	private void payState(int flag) {

		// 1 finishes the payment flow; 0 shows "payment failed", opens a fresh confirm page for
		// orderId and closes this one; other values are ignored.
		switch (flag) {
		case 1:
			onPayLoaded();
			break;
		case 0:
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			startConfirmOrder(this, orderId);
			finish();
			break;
		default:
			break;
		}

	}

	@Subscriber(tag = "shopping_MailAddress")
	private void selectedMailAddress(MailAddressItem item) {
		if (webView == null)
			return;
		if (item == null)
			return;
		if (TextUtils.isEmpty(currentUrl))
			return;
		// Only the page that opened the address screen, matched by tag URL, gets the address.
		if (!currentUrl.equals(item.getTagUrl())) {
			return;
		}

		// The four address fields are copied into the same entity type the pick-up answer uses, so
		// retPostHis gets one shape from either screen.
		RetPostHisEntity entity = new RetPostHisEntity();
		entity.setAddress(item.getAddress());
		entity.setPhone(item.getPhone());
		entity.setPostHisID(item.getPostHisId());
		entity.setUseName(item.getUseName());

		Gson gson = new Gson();
		String data = gson.toJson(entity);
		webView.loadUrl("javascript:retPostHis(" + data + ")");
	}

	@Subscriber(tag = "shopping_MailAddress")
	private void selectedMailAddress(String para) {
		// Same URL match as the pick-up String subscriber: only the page that sent the tag URL
		// reloads.
		if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(para)) {
			if (webView != null) {
				webView.reload();
			}
		}
	}

	@Subscriber(tag = "shopping_Mail_type")
	private void selectedMailType(SendWayItem item) {
		// There is no URL check here, so every open instance with a web view gets retSendWay.
		if (webView == null)
			return;
		if (item == null)
			return;
		RetSendWayEntity entity = new RetSendWayEntity();
		entity.setMoney(item.getMoney());
		entity.setSendTypeID(item.getSendTypeId());
		entity.setSendTypeName(item.getSendTypeName());
		Gson gson = new Gson();
		String data = gson.toJson(entity);
		webView.loadUrl("javascript:retSendWay(" + data + ")");
	}

	@Subscriber(tag = "reloadFinishedOrder")
	private void voiceOrderPaySuccess(String msg) {
		// Posted by gotoViewOrder and onPayLoaded; the message text is not used.
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so the base handling never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 支付完成
	 */
	private void onPayLoaded() {
		// For source "invoiceOrder" other pages reload and this one closes; otherwise the
		// finished-order page loads in this view.
		if ("invoiceOrder".equals(source)) {
			EventBus.getDefault().post("回到已完成订单界面 刷新", "reloadFinishedOrder");
			finish();

		} else {
			String resultUrl = resolveUrl(1);
			// Set after resolveUrl(1), because resolveUrl rereads backToWhere from the intent and
			// would reset it to -1 when no flag was passed.
			backToWhere = 1;
			webView.loadUrl(WebUrlHelper.buildUrl(resultUrl));
		}
	}

	/**
	 * start ConfirmOrder
	 */
	public static void startConfirmOrder(Context context, String orderId) {
		// pageFlag 2 selects CONFIRM_ORDER_H5; payState(0) uses this to reopen the confirm page.
		Intent intent = new Intent(context, OrderCommonWebActivity.class);
		intent.putExtra("orderID", orderId);
		intent.putExtra("pageFlag", 2);
		context.startActivity(intent);
	}
}
