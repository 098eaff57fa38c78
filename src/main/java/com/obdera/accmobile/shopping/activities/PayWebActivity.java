/*
 * Hosts an H5 checkout page in an X5 web view and turns calls from the page's script into native
 * payment flows. The order ID and amount from the launching intent are built into the page URL,
 * and the page then calls methods on the bridge exposed as "JavaScriptInterface" to start account,
 * study-card, Alipay, Huabei installment, CMB, UnionPay or WeChat payment. Results come back
 * through the callback interfaces this activity implements, through onActivityResult, or through a
 * local broadcast for WeChat. Outcomes are posted on the EventBus tag "shopping_pay_state" (1 for
 * success, 0 for failure), and because the activity subscribes to that same tag, a posted outcome
 * also finishes it.
 */
package com.obdera.accmobile.shopping.activities;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdera.platform.util.PlatformUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.pay.AccountPayRequester;
import com.obdera.accmobile.shopping.pay.AliPayRequester;
import com.obdera.accmobile.shopping.pay.StudyCardPayRequester;
import com.obdera.accmobile.shopping.pay.UnionPayRequester;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.request.PayRequest;
import com.obdera.pay.request.UnionPayRequest;
import com.obdera.pay.alipay.AliPayRequest;
import com.obdera.pay.wechat.PayProgressCallback;
import com.obdera.pay.wechat.WxPayTask;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 带H5页面的支付页。选择不同的支付方式，跳转支付流程
 * （如：微信支付、支付宝支付、花呗支付...）
 *
 */
public class PayWebActivity extends BaseModelActivity implements
        RechargeHelper.RechargeCallback, PayRequest.PayRequestCallback, UnionPayRequest.UnionPayRequestCallback,
        AliPayRequest.AliPayRequestCallback {

    /**
     * Outer area of the layout; initListeners makes a tap on it close the page, the same as the
     * close button.
     */
    private RelativeLayout container;
    /**
     * 调用activity，必须传递orderID
     */
    public static void launch(Context context, String orderID, String payMoney) {
        // A null or empty order ID only shows a toast and starts nothing; otherwise the extras
        // "orderID" and "payMoney" are the keys initData29 reads back.
        if (StringUtil.isEmpty(orderID)) {
            Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.putExtra("orderID", orderID);
            intent.putExtra("payMoney", payMoney);
            context.startActivity(intent);
        }
    }

    /**
     * Assigned only in initData29, which has to have run before initWebView registers this object
     * with the web view.
     */
    public ShareBridge jsBridge;

    // 银联支付请求
    protected UnionPayRequest unionPayTask;

    // 页面布局控件
    private ImageView closeButton;

    // 订单号
    private String orderId;
    private String payMoney;
    // 支付链接
    private String payUrl;
    // H5视图界面
    private X5WebView webView;

    // log标签
    private String logTag = "PayWebActivity";

    // 微信支付广播接收
    private WxPayResultReceiver wxPayReceiver;
    /**
     * Set only in createTitleBar; while it is null, showLoading2 and dismissLoading do nothing. It
     * is also the context for the CMB and H5 intents, account pay and the WeChat device ID.
     */
    private Context hostContext;
    // 加载框
    private ProgressDialog progressDialog;
    /**
     * 展示弹窗. The page's bridge calls this off the UI thread, so the dialog is made on it.
     */
    private void showLoading2(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is cancelled before the new one is created, so progressDialog
                // holds at most one dialog at a time.
                if (hostContext != null) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    progressDialog = DialogFactory.createLoadingDialog(PayWebActivity.this, title);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 生成支付链接
     */
    private String createOrder() {
        // The URL is built from OrderH5Page.orderNewPay plus the order ID and amount; it is used
        // for the first page load and again in onPayOrderSuccess to reload the page.
        RequestParams requestParams = OrderH5Page.orderNewPay;
        requestParams.addParam("orderID", orderId);
        requestParams.addParam("payMoney", payMoney);
        return ApiManager.getInstance().getUrl(requestParams);
    }

    /**
     * 关闭弹窗
     */
    private void dismissLoading() {
        // Checking both fields makes this a no-op when no dialog is open, so the repeated calls in
        // the result paths are harmless.
        if ((hostContext != null) && (progressDialog != null)) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 通知调用方支付结束
     */
    private void postPayStateEvent() {
        // 0 marks a failed or abandoned payment; onEventMainThread finishes this page on any
        // value.
        EventBus.getDefault().post(0, "shopping_pay_state");
    }

    /**
     * Unlike the other success paths, this reloads the payment page from a freshly built URL and
     * posts no event, so the activity stays open.
     */
    @Override
    public void onPayOrderSuccess() {
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        this.dismissLoading();
        webView.loadUrl(WebUrlHelper.buildUrl(createOrder()));
        ZhugeTracker.trackTwoProperties("支付成功", "订单ID", orderId, "支付金额", payMoney);
    }

    @Override
    public void onPaySuccess() {
        // Success goes through notifyPaySuccess, which posts 1 and therefore also closes this page
        // through the subscriber.
        this.dismissLoading();
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        notifyPaySuccess();
        ZhugeTracker.trackTwoProperties("支付成功", "订单ID", orderId, "支付金额", payMoney);
    }

    @Override
    public void onPayFailed() {
        // Failure shows the error toast, posts 0 (closing this page) and tracks the event with the
        // reason "fail".
        this.dismissLoading();
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayStateEvent();
        ZhugeTracker.trackProperty("支付失败", "失败原因", "fail");
    }

    @Override
    public void onUnionPayFailed() {
        // Same handling as onPayFailed, for the UnionPay callback interface.
        this.dismissLoading();
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayStateEvent();
        ZhugeTracker.trackProperty("支付失败", "失败原因", "fail");
    }

    @Override
    protected void initVariables() {
    }

    /**
     * 通知支付流程完全结束
     */
    public void notifyPaySuccess() {
        // 1 marks success for listeners on the tag; the cart is then updated through
        // CartManager.onOrderPaid.
        EventBus.getDefault().post(1, "shopping_pay_state");
        CartManager.onOrderPaid();
    }

    @Override
    protected void initListeners() {
        // Both the close button and the area outside the content simply finish the activity; no
        // payment event is posted.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        //点击非视图内容区
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

    }

    /**
     * 银联认证通过
     */
    @Override
    public void onVerifySuccess() {
        // Also reached from onActivityResult when the returned pay_result is "success".
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_open_course),
                Toast.LENGTH_LONG).show();
        dismissLoading();
        notifyPaySuccess();
        ZhugeTracker.trackTwoProperties("支付成功", "订单ID", orderId, "支付金额", payMoney);
    }

    @Override
    public void onPayPending() {
        // A pending payment only hides the dialog; no event is posted and the page stays open.
        dismissLoading();
    }

    @Override
    public void onPayFail() {
        dismissLoading();
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayStateEvent();
        ZhugeTracker.trackProperty("支付失败", "失败原因", "fail");
    }

    @Override
    public void onPayError() {
        dismissLoading();
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayStateEvent();
        ZhugeTracker.trackProperty("支付失败", "失败原因", "fail");
    }

    @Override
    public void onPayCancel() {
        dismissLoading();
        Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.buy_pay_error),
                Toast.LENGTH_LONG).show();
        postPayStateEvent();
        ZhugeTracker.trackProperty("支付失败", "失败原因", "fail");
    }

    /**
     * 该数据为页面初始化使用
     */
    @Override
    protected void initData29() {
        // 获取订单号
        orderId = getIntent().getStringExtra("orderID");
        // 获取支付金额
        payMoney = getIntent().getStringExtra("payMoney");
        // Null extras become empty strings so the URL parameters and tracking values are never
        // null.
        orderId = (orderId == null ? "" : orderId);
        payMoney = (payMoney == null ? "" : payMoney);
        // 加载支付链接
        payUrl = createOrder();
        // Each @JavascriptInterface method is callable from page script under the name given in
        // initWebView; the page picks the method, and with it the payment route.
        jsBridge = new ShareBridge() {
            @JavascriptInterface
            public void huabeiPayFinished(String data) {
                try {
                    // The data is a JSON object with "selectedTimes" and "orderMoney". A parse
                    // failure is only printed, and no payment starts. The local payMoney shadows
                    // the field, so the amount tracked on success is still the one from the
                    // intent.
                    JSONObject jObject = new JSONObject(data);
                    String phaseNum = jObject.getString("selectedTimes");
                    String payMoney = jObject.getString("orderMoney");
                    // Differs from startAliPay only in passing the installment count and 1 where
                    // that passes "" and 0.
                    AliPayRequest aliPayRequest = new AliPayRequest(PayWebActivity.this, new AliPayRequester(
                            PayWebActivity.this, phaseNum, payMoney, 1));
                    aliPayRequest.setCallback(PayWebActivity.this);
                    aliPayRequest.start();
                    ZhugeTracker.trackProperty("进入支付方式", "支付方式", "花呗分期");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @JavascriptInterface
            public void fqPayFinished(String data) {
                // Only the exact string "ok" counts as a finished payment; anything else,
                // including null or empty, is ignored.
                boolean isFqPayFinished = StringUtil.isNotEmpty(data) && "ok".equals(data);
                if (isFqPayFinished){
                    notifyPaySuccess();
                }

            }

            @JavascriptInterface
            public void startAccountPay() {
                // The dialog is shown before the request starts; the result arrives through the
                // PayRequest callbacks, which dismiss it.
                showLoading2(getResources().getString(R.string.global_loading));
                PayRequest payRequest = new PayRequest(new AccountPayRequester(
                        AppState.getServerUrl(), hostContext));
                payRequest.setCallback(PayWebActivity.this);
                payRequest.start();
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startStudyCardPay() {
                // 学习卡支付
                ZhugeTracker.trackProperty("进入支付方式", "支付方式", "学习卡");
                // No loading dialog is shown here; the outcome arrives through the RechargeHelper
                // callbacks this activity implements.
                RechargeHelper rechargeHelper = new RechargeHelper(
                        PayWebActivity.this, new StudyCardPayRequester());
                rechargeHelper.setCallback(PayWebActivity.this);
                rechargeHelper.recharge(AppState.getServerUrl(),
                        AppState.getSessionToken());
            }

            @JavascriptInterface
            public void startAliPay(String tradeMoney) {
                ZhugeTracker.trackProperty("进入支付方式", "支付方式", "支付宝");
                Logger.info(logTag, "支付宝支付,正在获取签名...");
                // 获取签名
                if (StringUtil.isNotEmpty(tradeMoney)) {
                    // With an empty amount the choice is only tracked and no request starts.
                    AliPayRequest aliPayRequest = new AliPayRequest(PayWebActivity.this, new AliPayRequester(
                            PayWebActivity.this, "", tradeMoney, 0));
                    aliPayRequest.setCallback(PayWebActivity.this);
                    aliPayRequest.start();
                }
            }

            @JavascriptInterface
            public void startCMBPay(String orderMoney) {
                // 进入招行支付
                ZhugeTracker.trackProperty("进入支付方式", "支付方式", "招商");
                // Request code 665 pairs with onActivityResult, which treats result code 666 for
                // it as a completed payment.
                Intent intent = new Intent(hostContext, CmbWebActivity.class);
                intent.putExtra("orderMoneyStr", orderMoney);
                startActivityForResult(intent, 665);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startUnoinPay(String money) {
                ZhugeTracker.trackProperty("进入支付方式", "支付方式", "银联");
                // An empty amount skips the dialog and the request.
                if (StringUtil.isNotEmpty(money)) {

                    showLoading2(getResources().getString(R.string.global_loading));
                    // 创建银联支付并支付
                    unionPayTask = new UnionPayRequest(
                            PayWebActivity.this,
                            new UnionPayRequester(getApplicationContext(), AppState
                                    .getDeviceToken(), "", money));
                    // The UnionPay request reports through this activity's callbacks; results
                    // delivered as an activity result are handled in onActivityResult.
                    unionPayTask.setCallback(PayWebActivity.this);
                    unionPayTask.start();
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void startWXPay(String moneyStr) {
                ZhugeTracker.trackProperty("进入支付方式", "支付方式", "微信");
                // The receiver is registered before the task runs so the result broadcast, with
                // the action package name plus ".action.WXPayResult", is not missed.
                if (!TextUtils.isEmpty(moneyStr)) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(getPackageName() + ".action.WXPayResult");
                    wxPayReceiver = new WxPayResultReceiver();
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .registerReceiver(wxPayReceiver, filter);
                    // These values come from the app's configuration properties; apihost and
                    // wxrequest are joined to form the request URL passed to the task.
                    String wxapp = ConfigManager.getInstance().getProperties()
                            .getProperty("wxappid");
                    String apihost = ConfigManager.getInstance().getProperties()
                            .getProperty("courseapi");
                    String wxrequest = ConfigManager.getInstance().getProperties()
                            .getProperty("WX_PAY_REQUEST");
                    String wxkey = ConfigManager.getInstance().getProperties()
                            .getProperty("PERSONAL_KEY3");


                    // WxPayTask drives the loading dialog through this callback while it prepares
                    // the payment.
                    PayProgressCallback payTaskCallback = new PayProgressCallback() {

                        @Override
                        public void hideProgress() {
                            dismissLoading();

                        }

                        @Override
                        public void showProgress() {
                            showLoading2(getResources().getString(R.string.global_loading));

                        }
                    };
                    String udid = PlatformUtil.getDeviceId(hostContext);
                    String appKey = AppPreferences.getInstance().getAppKey();
                    String appId = AppPreferences.getInstance().getAppId();
                    WxPayTask wxPayTask = new WxPayTask(
                            getApplicationContext(), wxapp, payTaskCallback);
                    // Arguments are positional, so their order must match what WxPayTask.execute
                    // expects.
                    wxPayTask.execute(apihost + wxrequest, wxkey, wxapp,
                            AppState.getDeviceToken(), moneyStr, "1", appId,
                            "1", udid, appKey);
                }

            }

        };
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // The only place hostContext is set; the method returns null for the title bar.
        hostContext = PayWebActivity.this;
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CMB success is request 665 with result 666. Any other result carrying data is read
        // through its "pay_result" string, compared case-insensitively: "SUCCESS" runs the
        // verified-success path, while "fail" and "cancel" both run onPayFail. Other strings only
        // dismiss the dialog.
        if (requestCode == 665 && resultCode == 666) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.buy_open_course),
                    Toast.LENGTH_LONG).show();
            dismissLoading();
            notifyPaySuccess();
        } else if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str != null) {
                dismissLoading();
                if (str.equalsIgnoreCase("success")) {
                    // The verify dialog shown here is dismissed again inside onVerifySuccess.
                    showLoading2(getResources().getString(R.string.buy_verify_union));
                    onVerifySuccess();
                } else if (str.equalsIgnoreCase("fail")) {
                    onPayFail();
                } else if (str.equalsIgnoreCase("cancel")) {
                    onPayFail();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus no longer delivers to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for either state value, so both the success and the failure posts close the page.
     */
    @Subscriber(tag = "shopping_pay_state")
    public void onEventMainThread(int state) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back first walks the web view's history; only when there is none does it finish, with a
        // slide-down animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((webView != null) && webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else {
                finish();
                handled = true;
                overridePendingTransition(R.anim.activity_up_in,
                        R.anim.activity_down_out);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);

        }
        return handled;
    }

    @Override
    protected void initWebView() {
        // The page URL is passed through WebUrlHelper.buildUrl before loading.
        webView.loadUrl(WebUrlHelper.buildUrl(payUrl));
        // 设置js交互（设置数据通信的桥梁）
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");

        // 页面内的链接跳转交由PayWebH5Activity打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Returns the default response, so every resource loads normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                return response;
            }

            // Every link followed inside the page opens in PayWebH5Activity; returning true keeps
            // this web view on the checkout page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 打开H5
                Intent intent = new Intent(hostContext, PayWebH5Activity.class);
                intent.putExtra("url", url);
                hostContext.startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void initViews() {
        // Registers before the views exist; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_web);

        webView = (X5WebView) findViewById(R.id.wv_pay);
        closeButton = (ImageView) findViewById(R.id.iv_pay_close);
        container = (RelativeLayout) findViewById(R.id.rl_shopping_container);
        // Enlarges the close button's touch area by 50 on each side, in the units DensityUtil
        // uses.
        DensityUtil.expandTouchArea(closeButton, 50, 50, 50, 50);
    }

    @SuppressWarnings("unused")
    class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the WeChat result action is handled; other intents are ignored and leave the
            // receiver registered.
            if (intent != null
                    && intent.getAction().equals(
                    getPackageName() + ".action.WXPayResult")) {
                // A missing extra reads as false and is treated as failure, which shows the
                // message and posts 0.
                boolean payResult = intent.getBooleanExtra("WXPayResult", false);
                String payResultMsg = intent.getStringExtra("WXPayResultMsg");
                dismissLoading();
                if (payResult) {
                    // 发送支付通知
                    notifyPaySuccess();
                } else {
                    dismissLoading();
                    Toast.makeText(
                            getApplicationContext(),
                            payResultMsg
                                    + " "
                                    + getResources().getString(
                                    R.string.buy_pay_error), Toast.LENGTH_LONG)
                            .show();
                    postPayStateEvent();
                }
                // The receiver is removed after the first matching result, so each registration
                // handles one payment.
                if (wxPayReceiver != null) {
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .unregisterReceiver(wxPayReceiver);
                }
            }
        }
    }
}
