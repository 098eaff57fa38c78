/*
 * Hosts a web order page and turns the page's script calls into native payments and navigation.
 * The bridge built in initJsBridge records the amount in payAmount, starts the chosen payment
 * request, and shows the shared progress dialog. The result comes back through the listener
 * overrides, the onActivityResult handler, or the WxPayResultReceiver broadcast. Each path
 * dismisses the dialog, shows a toast, and reports a tracking event. On success, exitAfterPay
 * either returns a result to the caller or opens MainActivity; after onUnionPaySuccess the order
 * page is reloaded instead. pageDepth counts in-page link loads so that the back key and the
 * title-bar back button can leave early.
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
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.shopping.net.url.ShoppingUrlFactory;
import com.obdera.accmobile.shopping.net.url.ShoppingUrlKey;
import com.obdera.accmobile.shopping.pay.AccountPayRequester;
import com.obdera.accmobile.shopping.pay.AliPayRequester;
import com.obdera.accmobile.shopping.pay.StudyCardPayRequester;
import com.obdera.accmobile.shopping.pay.UnionPayRequester;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.url.UrlKey;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.alipay.AliPayRequest;
import com.obdera.pay.request.PayRequest;
import com.obdera.pay.request.UnionPayRequest;
import com.obdera.pay.wechat.LoadingCallback;
import com.obdera.pay.wechat.WxPayTask;
import com.obdera.platform.util.PlatformUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderWebActivity extends BaseX5JSWebActivity
        implements RechargeHelper.RechargeCallback, PayRequest.PayResultListener,
    UnionPayRequest.UnionPayResultListener, AliPayRequest.AliPayResultListener {

  /**
   * Overwritten from the "courseids" intent extra on every buildOrderParams call, and sent as the
   * order id in success tracking events.
   */
  String courseIds = "";// 课程ID
  String courseEduId = "";// 购买的课程辅导班ID
  /**
   * Incremented for each link loaded through shouldOverrideUrlLoading and decremented on each
   * in-page back step; it starts at 0 because the first page load does not pass through that hook.
   */
  int pageDepth;
  /**
   * Stays null until createTitleBar runs, so showLoading and dismissLoading do nothing before
   * then.
   */
  private Context activityContext;
  private ProgressDialog progressDialog;
  private WxPayResultReceiver wxPayReceiver;
  private String logTag = "OrderWebActivity";
  /**
   * Holds the last amount a bridge method received, so that success events can report it; it is
   * not cleared between attempts.
   */
  private String payAmount = "";
  protected UnionPayRequest unionPay;// 银联支付查询请求
  private TitleBar titleBar;
  /**
   * Once the cart-delete callback sets this to 1, later link loads no longer raise pageDepth.
   */
  private int courseCombined = 0; // 当前课程和登录用户合并记录；
  /**
   * Read from the "flag" extra in initView; the value 1 makes exitAfterPay return a result to the
   * calling screen instead of opening MainActivity.
   */
  private int sourceFlag = 0; // 来源
  /** 显示正在加载; the page's bridge calls this off the UI thread, so the dialog is made on it. **/
  private void showLoading(final String msg) {
    // Any open dialog is cancelled before the new one is made, so at most one is shown at a time.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (activityContext != null) {
          if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
          }
          progressDialog = DialogFactory.createProgressDialog(OrderWebActivity.this, msg);
          progressDialog.show();
        }
      }
    });
  }

  /** 构建订单信息 **/
  private String buildOrderParams() {
    // The extras are read again on every call, so a reload from onUnionPaySuccess uses the ids
    // from the launching intent.
    courseIds = getIntent().getStringExtra("courseids");
    courseEduId = getIntent().getStringExtra("courseEduID");
    // The two parameters are added to the OrderInfo key object itself, and the factory then builds
    // the URL from it.
    UrlKey paramsKeys = ShoppingUrlKey.OrderInfo;
    paramsKeys.addParam("courseids", courseIds);
    paramsKeys.addParam("courseEduID", courseEduId);
    String urlParam =
        ShoppingUrlFactory.getInstance().buildUrl(paramsKeys);
    return WebUrlHelper.withCommonParams(urlParam);
  }

  /** 初始化js网页交互类 **/
  private void initJsBridge() {
    jsBridge = new ShareBridge() {
      // 支付宝分期付款
      @JavascriptInterface
      public void huabeiPayFinished(String data) {
        // The page sends JSON such as {"selectedTimes":"3","orderMoney":"99.00"}. A missing field
        // makes getString throw, and the catch then skips the payment entirely.
        JSONObject object;
        try {
          object = new JSONObject(data);
          String selectedTimes = "";
          selectedTimes = object.getString("selectedTimes");
          String orderMoney = "";
          orderMoney = object.getString("orderMoney");
          payAmount = orderMoney;

          // The final argument is 1 here and 0 in startAliPay; the instalment count is passed only
          // on this path.
          AliPayRequester request =
              new AliPayRequester(OrderWebActivity.this, selectedTimes,
                  orderMoney, 1);
          AliPayRequest aliPayRequest =
              new AliPayRequest(OrderWebActivity.this, request);
          aliPayRequest.setListener(OrderWebActivity.this);
          aliPayRequest.execute();

        } catch (JSONException e) {
          e.printStackTrace();
        }

      }

      @JavascriptInterface
      public void fqPayFinished(String sData) {
        // The amount field is overwritten with whatever the page sends, but only the exact string
        // "ok" ends the activity.
        payAmount = sData;
        if (StringUtil.isNotNull(sData) && "ok".equals(sData)) {
          // 分期成功回调
          exitAfterPay(OrderWebActivity.this);
        }
      }

      /** 加入购物车后 删除课程调用 **/
      @JavascriptInterface
      public void deleteCartCourseSuccess(String data) {

        JSONObject object;
        try {
          // Set before the JSON is parsed, so even malformed data stops pageDepth from counting
          // further links.
          courseCombined = 1;
          object = new JSONObject(data);
          String combine = "";
          combine = object.getString("combineCourse");
          // The page's combineCourse value is stored through setAuthCookie.
          AppPreferences.getInstance().setAuthCookie(combine);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @JavascriptInterface
      public void startAccountPay() {
        // Shown before the request starts; one of the listener callbacks is expected to dismiss
        // it.
        showLoading(getResources().getString(R.string.global_loading));
        PayRequest payRequest =
            new PayRequest(new AccountPayRequester(AppState.getServerUrl(),
                activityContext));
        payRequest.setListener(OrderWebActivity.this);
        payRequest.execute();
      }

      @JavascriptInterface
      public void startAliPay(String amount) {
        payAmount = amount;
        Logger.log(logTag, "支付宝支付,正在获取签名...");
        // An empty amount does nothing: no dialog is shown and no request is sent.
        if (StringUtil.isNotNull(amount)) {
          AliPayRequester request =
              new AliPayRequester(OrderWebActivity.this, "", amount, 0);
          AliPayRequest aliPayRequest =
              new AliPayRequest(OrderWebActivity.this, request);
          aliPayRequest.setListener(OrderWebActivity.this);
          aliPayRequest.execute();
        }
      }

      @JavascriptInterface
      public void startStudyCardPay() {
        // Uses the RechargeHelper callback instead of the PayRequest listener, so its outcome
        // arrives through the RechargeCallback overrides.
        RechargeHelper helper =
            new RechargeHelper(OrderWebActivity.this,
                new StudyCardPayRequester());
        helper.setCallback(OrderWebActivity.this);
        helper.payStudyCard(AppState.getServerUrl(), AppState.getSessionToken());

      }

      @JavascriptInterface
      public void startUnoinPay(String amount) {
        payAmount = amount;
        if (StringUtil.isNotNull(amount)) {
          showLoading(getResources().getString(R.string.global_loading));
          // Kept in a field because onActivityResult later calls verifyPayment on this same
          // request.
          unionPay =
              new UnionPayRequest(OrderWebActivity.this, new UnionPayRequester(
                  getApplicationContext(), AppState.getDeviceToken(), "",
                  amount));
          unionPay.setListener(OrderWebActivity.this);
          unionPay.execute();
        }
      }

      @JavascriptInterface
      public void startWXPay(String pay_price) {
        payAmount = pay_price;
        if (!TextUtils.isEmpty(pay_price)) {
          IntentFilter intentFilter = new IntentFilter();
          // The action name must match the broadcast that reports the payment result, or the
          // receiver never fires.
          intentFilter.addAction(getPackageName() + ".action.WXPayResult");
          // A fresh receiver is registered on each call and is unregistered only after a matching
          // broadcast arrives.
          wxPayReceiver = new WxPayResultReceiver();
          LocalBroadcastManager.getInstance(getApplicationContext())
              .registerReceiver(wxPayReceiver, intentFilter);
          String WXPAYAPPID = ConfigManager.getInstance().getConfig().getProperty("wxappid");
          String WXURL = ConfigManager.getInstance().getConfig().getProperty("courseapi");
          String WXREQURL = ConfigManager.getInstance().getConfig().getProperty("WX_PAY_REQUEST");
          String key = ConfigManager.getInstance().getConfig().getProperty("PERSONAL_KEY");
          // The task drives the dialog through these hooks instead of the bridge showing it up
          // front.
          LoadingCallback callback = new LoadingCallback() {
            @Override
            public void onStart() {
              showLoading(getResources()
                  .getString(R.string.global_loading));
            }

            @Override
            public void onFinish() {
              dismissLoading();

            }
          };
          String deviceInfo = PlatformUtil.getDeviceInfo(activityContext);
          String appKey = AppPreferences.getInstance().getAppKey();
          String appSecrt = AppPreferences.getInstance().getAppSecret();
          WxPayTask task =
              new WxPayTask(getApplicationContext(), WXPAYAPPID, callback);
          // The first argument joins the courseapi and WX_PAY_REQUEST properties into one request
          // URL; the rest are passed in the order WxPayTask expects.
          task.execute(WXURL + WXREQURL, key, WXPAYAPPID,
              AppState.getDeviceToken(), pay_price, "1", appSecrt, "1",
              deviceInfo, appKey);
        }
      }
    };
  }

  private void dismissLoading() {
    // Safe to call repeatedly; after the first cancel the field is null and later calls do
    // nothing.
    if (activityContext != null && progressDialog != null) {
      progressDialog.cancel();
      progressDialog = null;
    }
  }

  @Override
  public void onPaySuccess() {
    dismissLoading();
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_open_course),
        Toast.LENGTH_LONG).show();
    // Tracking runs after exitAfterPay, which only calls finish(), so the event is still sent.
    exitAfterPay(this);
    ZhugeTracker.trackEventWithTwoProperties("支付成功", "订单ID",
        courseIds, "支付金额", payAmount);

  }

  @Override
  protected String getOrderParams() {
    return buildOrderParams();
  }

  @Override
  public ActivityTitleBar createTitleBar() {
    activityContext = this;
    titleBar = new TitleBar(activityContext);
    return titleBar;
  }

  /** 支付完成退出 **/
  public void exitAfterPay(Context context) {
    // Value 1 means the caller waits for a result; setResult(1) then finish() hands control back
    // to it.
    if (sourceFlag == 1) {
      this.setResult(1);
      finish();
    } else {
      // Any other flag opens MainActivity with "target" set to 2 before this screen closes.
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("target", 2);
      context.startActivity(intent);
      finish();
    }
  }

  @Override
  public void onPayFailed() {
    dismissLoading();
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG)
        .show();
    // Failure events carry the fixed reason "fail"; no error detail reaches tracking.
    ZhugeTracker.trackEventWithProperty("支付失败", "失败原因", "fail");
  }

  @Override
  public void onPayError() {
    dismissLoading();
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG)
        .show();
    ZhugeTracker.trackEventWithProperty("支付失败", "失败原因", "fail");
  }

  @Override
  protected void callJsMethod() {

  }

  @Override
  protected String getJsInterfaceName() {
    return "JavaScriptInterface";
  }

  // 微信支付结果接收器
  class WxPayResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null
          && intent.getAction().equals(getPackageName() + ".action.WXPayResult")) {
        boolean isSuccess =
            intent.getBooleanExtra("WXPayResult", false);
        // Dismissed first, so the dialog opened by the task's onStart closes whichever branch
        // runs.
        dismissLoading();
        if (isSuccess) {
          exitAfterPay(OrderWebActivity.this);
        } else {
          dismissLoading();
          Toast.makeText(getApplicationContext(),
              getResources().getString(R.string.buy_pay_error),
              Toast.LENGTH_LONG).show();
        }
        // Unregistering here means a second broadcast for the same registration is ignored.
        if (wxPayReceiver != null) {
          LocalBroadcastManager.getInstance(getApplicationContext())
              .unregisterReceiver(wxPayReceiver);
        }
      }
    }
  }

  @Override
  public void onPaySucceeded() {
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_open_course),
        Toast.LENGTH_LONG).show();
    dismissLoading();
    exitAfterPay(this);
    ZhugeTracker.trackEventWithTwoProperties("支付成功", "订单ID",
        courseIds, "支付金额", payAmount);
  }

  @Override
  public void onPayProcessing() {
    dismissLoading();

  }

  @Override
  public void onPayRejected() {
    dismissLoading();
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG)
        .show();
    ZhugeTracker.trackEventWithProperty("支付失败", "失败原因", "fail");
  }

  @Override
  public void onPaymentCompleted() {
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_open_course),
        Toast.LENGTH_LONG).show();
    dismissLoading();
    exitAfterPay(this);
    ZhugeTracker.trackEventWithTwoProperties("支付成功", "订单ID",
        courseIds, "支付金额", payAmount);

  }

  @Override
  public void onPayCanceled() {
    dismissLoading();
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG)
        .show();
    ZhugeTracker.trackEventWithProperty("支付失败", "失败原因", "fail");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // A null intent, for example from some back presses, leaves the dialog and state untouched.
    if (data == null) {
      return;
    }
    /**
     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
     */
    String str = data.getExtras().getString("pay_result");
    if (str != null) {
      dismissLoading();
      // Success is not final yet: a verification dialog is shown and unionPay.verifyPayment is
      // called, which requires startUnoinPay to have set unionPay.
      if (str.equalsIgnoreCase("success")) {
        showLoading(getResources().getString(R.string.buy_verify_union));
        unionPay.verifyPayment();
      } else if (str.equalsIgnoreCase("fail")) {
        onPayRejected();
      } else if (str.equalsIgnoreCase("cancel")) {
        onPayRejected();
      }
    }
  }

  // 物理返回键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView != null && webView.canGoBack()) {
        // Example: after two link loads pageDepth is 2; one back press goes back and leaves 1, and
        // the next press finishes the activity even if the history has more pages.
        if (pageDepth > 1) {
          webView.goBack();
          pageDepth--;
        } else {
          finish();
        }
      } else {
        finish();
      }
      // The back key is always consumed here, so the superclass never handles it.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /** 初始化webview **/
  @Override
  protected void initView() {
    sourceFlag = getIntent().getIntExtra("flag", sourceFlag);
    // When courseIds is already non-empty, it is replaced by the ids saved in preferences.
    if (StringUtil.isNotNull(courseIds)) {

      courseIds = AppPreferences.getInstance().getSelectIds();
    }
    // Depends on titleBar having been created by createTitleBar beforehand.
    titleBar.getRightImageView().setVisibility(View.GONE);
    // Repeats the onKeyDown back logic so both back controls count pages the same way.
    titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (webView != null && webView.canGoBack()) {
          if (pageDepth > 1) {
            webView.goBack();
            pageDepth--;
          } else {
            finish();
          }
        } else {
          finish();
        }
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each link counts as one page unless the cart-merge callback has run.
        if(courseCombined != 1){ //合并不记录url
          pageDepth++;
        }
        // The common parameters are appended to every link before it is loaded again in the same
        // view.
        String uuu = WebUrlHelper.withCommonParams(url);
        view.loadUrl(uuu);
        return false;

      }
    });
    // The bridge is built last, after the title bar and web client are configured.
    initJsBridge();
  }

  @Override
  public void onUnionPaySuccess() {
    Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.buy_open_course),
        Toast.LENGTH_LONG).show();
    dismissLoading();
    // Instead of exiting, the order page is rebuilt from the intent extras and reloaded, so the
    // page shows the order state after payment.
    webView.loadUrl(buildOrderParams());
    ZhugeTracker.trackEventWithTwoProperties("支付成功", "订单ID",
        courseIds, "支付金额", payAmount);

  }
}
