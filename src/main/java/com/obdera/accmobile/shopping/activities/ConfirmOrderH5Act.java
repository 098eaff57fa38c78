/*
 * Hosts the H5 confirm-order page for one order and bridges it to native screens. The page calls
 * the JavaScriptInterface bridge to edit the mailing address or pick-up contact, choose a mailing
 * method, pick a coupon, recharge or pay, and each call opens a native activity or dialog. Results
 * come back as EventBus events: String payloads reload the page, while typed items are turned into
 * JSON and passed to the page's retSendWay or retPostHis functions. EventBus registration happens
 * in createTitleBar and is undone in onDestroy, and orderId is read from the intent only when
 * webUrl builds the page address.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.accmobile.shopping.bean.MailAddressItem;
import com.obdera.accmobile.shopping.bean.SendWayItem;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetSendWayEntity;
import com.obdera.accmobile.shopping.pay.AccountPayRequester;
import com.obdera.accmobile.shopping.pay.StudyCardPayRequester;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.pay.RechargeHelper;
import com.obdera.pay.request.PayRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TextUtil;
import com.obdera.web.X5JSWebActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 网页版确认订单提交
 */
public class ConfirmOrderH5Act extends X5JSWebActivity implements RechargeHelper.RechargeCallback {

    public static final String TAG = ConfirmOrderH5Act.class.getSimpleName();
    /**
     * Query-free address of the confirm-order page; it is compared with extractBaseUrl of the
     * current URL to decide when leaving should show a warning.
     */
    public static final String CONFIRM_ORDER_URL = ConfigManager.getInstance().getProperty("courseapi") + "/mobilewap/wap/school/orderNew/confirmOrder.shtm";
    private ProgressDialog loadingDialog;
    private boolean initialLoad = true;
    /**
     * Assigned from the "orderID" extra only in fetchOrderUrl; every bridge call and result screen
     * uses it, so it stays null until webUrl has run.
     */
    private String orderId;
    /**
     * Starts at -1 and is set to 1 when the balance payment succeeds.
     */
    private int payResult = -1;

    /**
     * 启动本Activity
     */
    public static void start(Context context, String orderId) {
        // Offline, only a toast is shown; an empty order id is rejected before the tracking event
        // and the launch, so the activity never starts without an id.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            Toast.makeText(context, "暂无网络", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtil.isEmpty(orderId)) {
                Toast.makeText(context, "订单信息有误", Toast.LENGTH_SHORT).show();
                return;
            }
            ZhugeTracker.trackEventWithProperty("进入-确认订单页面", "订单ID", orderId);
            Intent intent = new Intent(context, ConfirmOrderH5Act.class);
            intent.putExtra("orderID", orderId);
            context.startActivity(intent);
        }
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // Registering here ties EventBus delivery to title bar creation; onDestroy unregisters, so
        // the two must stay paired.
        EventBus.getDefault().register(this);//注册事件
        TitleBarWeb titleBarWeb = new TitleBarWeb(ConfirmOrderH5Act.this);
        // The close button leaves at once, skipping the leave warning that the back button shows.
        titleBarWeb.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ConfirmOrderH5Act.this.finish();
            }
        });
        return titleBarWeb;
    }

    @Override
    protected void onSetView() {
        this.titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // On the confirm page the back button warns instead of navigating; on other pages
                // it walks the WebView history and closes the screen once no history is left.
                String currentUrl = extractBaseUrl(webView.getUrl());
                if (CONFIRM_ORDER_URL.equals(currentUrl)) {
                    showLeaveDialog();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        ConfirmOrderH5Act.this.finish();
                    }
                }
            }
        });
    }

    /**
     * 禁止图片长按时出现选项
     */
    @Override
    protected void imageLongClick() {

    }

    @Override
    protected void onDestroy() {

        // Unregistering first stops bus events from reaching a screen that is being torn down; the
        // WebView is hidden before the base class teardown.
        EventBus.getDefault().unregister(this);
        if (this.webView != null) {
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    protected String jsFunction() {
        // Name under which the bridge object is exposed to page scripts.
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // Bridge methods are invoked by page script and may run off the UI thread; pay posts its
        // dialog back with runOnUiThread, while the other methods start activities directly.
        jsInterface = new ShareBridge() {
            /**
             * 编辑收货地址,也即邮寄地址
             */
            @JavascriptInterface
            public void addAddress(String sendAddress) {
                try {
                    // Expected fields are flag, operationType, postHisID and addressType, plus
                    // mobile, fullName and payedOrderApplyInvoice for pick-up; missing fields
                    // become 0 or empty strings through optInt and optString.
                    JSONObject json = new JSONObject(sendAddress);
                    int flag = json.optInt("flag");
                    String operationType = json.optString("operationType");
                    String postHisID = json.optString("postHisID");
                    // addressType 为2时是客户自取，否则是邮寄
                    if ("2".equals(json.optString("addressType"))) {
                        String mobile = json.optString("mobile");
                        String fullName = json.optString("fullName");
                        String payedOrderApplyInvoice = json.optString("payedOrderApplyInvoice");
                        CustomerPickUpActivity.start(orderId, payedOrderApplyInvoice, String.valueOf(flag), mobile, fullName, ConfirmOrderH5Act.this);
                    } else {
                        // Only "add" and "edit" open a screen; any other operationType does
                        // nothing.
                        if (operationType.equals("add")) {  //新建
                            AddressEditActivity.start(ConfirmOrderH5Act.this, orderId, postHisID, flag);
                        } else if (operationType.equals("edit")) {//编辑
                            AddressListActivity.start(ConfirmOrderH5Act.this, orderId, postHisID, flag);
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed, and no screen opens.
                    e.printStackTrace();
                }
            }

            /**
             * 选择运送类型,也即邮寄方式
             */
            @JavascriptInterface
            public void addPostType(String transDes) {
                try {
                    JSONObject json = new JSONObject(transDes);
                    int flag = json.optInt("flag");
                    String sendTypeID = json.optString("sendTypeID");
                    String isInvoice = json.optString("isInvoice");
                    String postHisID = json.optString("postHisID");
                    // The chosen method comes back through the "shopping_Mail_type" events handled
                    // below.
                    MailTypeActivity.start(ConfirmOrderH5Act.this, orderId, sendTypeID, flag, isInvoice, postHisID);
                } catch (Exception e) {
                    Logger.error("wangxiao", TAG + e);
                }
            }

            @JavascriptInterface
            public void pay(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // optDouble yields NaN for a missing or non-numeric payMoney, and NaN is not
                    // 0, so such input takes the PayWebActivity branch; the amount is passed on
                    // through String.valueOf, so 88 becomes "88.0".
                    Double total_money = json.optDouble("payMoney");
                    final String courses_money = json.optString("cousesMoney");
                    // payMoney 为0 时由账户余额支付
                    if (total_money == 0) {
                        // The dialog shows cousesMoney, the amount deducted from the balance,
                        // rather than payMoney.
                        ConfirmOrderH5Act.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPayConfirmDialog(courses_money);
                            }
                        });
                    } else {
                        PayWebActivity.launch(ConfirmOrderH5Act.this, orderId, String.valueOf(total_money));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void recharge() {
                // Recharge results return through this activity's RechargeCallback methods,
                // onPaySuccess and onPayError.
                RechargeHelper rechargeHelper = new RechargeHelper(ConfirmOrderH5Act.this, new StudyCardPayRequester());
                rechargeHelper.setCallback(ConfirmOrderH5Act.this);
                rechargeHelper.recharge(AppState.getServerUrl(), AppState.getSessionToken());
            }

            /**
             * 优惠券
             */
            @JavascriptInterface
            public void voucher() {
                // The chosen coupon comes back as the "shopping_Coupon" event, which reloads the
                // page.
                CouponChooseActivity.start(ConfirmOrderH5Act.this, orderId);
            }
        };
    }

    /**
     * 显示提交的进度条对话框
     */
    private void showLoadingDialog(String msg) {
        // Cancelling any open dialog first keeps at most one loading dialog referenced.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        loadingDialog = DialogFactory.createLoadingDialog(ConfirmOrderH5Act.this, msg);
        loadingDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key on the confirm page is intercepted; super is not called on that path,
        // so the base handling of the key is skipped.
        String currentUrl = extractBaseUrl(webView.getUrl());
        if (keyCode == KeyEvent.KEYCODE_BACK && CONFIRM_ORDER_URL.equals(currentUrl)) {//确认订单页面，点击返回键，弹出提示弹窗
            showLeaveDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 确认订单页面点击退出、返回按键，弹窗警告用户
     */
    private void showLeaveDialog() {
        // Message and button labels depend on BaseApplication.domain, and the whole message is set
        // at 18dp.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.show();
        final ExitConfirmDialog.ExitConfirmView exitConfirmView = dialog.getView();
        String content;
        if (BaseApplication.domain.equals("@health.example")) {
            content = "学习不能打退堂鼓哦！";
        } else {
            content = "优惠不等人，请三思而行";
        }

        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(absoluteSizeSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitConfirmView.messageText.setText(spannableString);
        if (BaseApplication.domain.equals("@health.example")) {
            exitConfirmView.exitText.setText("我再想想");
            exitConfirmView.cancelText.setText("去意已决");
        } else {
            exitConfirmView.exitText.setText("继续购买");
            exitConfirmView.cancelText.setText("返回购物车");
        }

        exitConfirmView.cancelText.setTextColor(Color.parseColor("#000000"));
        // The cancel text ends the screen, while the confirm button only closes the dialog and
        // keeps the user on the order.
        exitConfirmView.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                ConfirmOrderH5Act.this.finish();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });
    }

    /**
     * 余额支付确认弹窗
     *
     * @param totalMoney 支付金额
     */
    private void showPayConfirmDialog(String totalMoney) {
        // Completing charges the balance through startPayment; cancelling runs payState(0), which
        // closes this screen and reopens the order through OrderCommonWebActivity.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.show();
        final ExitConfirmDialog.ExitConfirmView exitConfirmView = dialog.getView();
        String content = "您需要支付的" + totalMoney + "元将通过账户余额扣除，实际支付金额为0元。";

        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(absoluteSizeSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitConfirmView.messageText.setText(spannableString);
        exitConfirmView.exitText.setText("完成支付");
        exitConfirmView.cancelText.setText("取消");

        exitConfirmView.cancelText.setTextColor(Color.parseColor("#000000"));
        exitConfirmView.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                payState(0);
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                startPayment();
            }
        });

    }

    /**
     * 开启支付
     */
    private void startPayment() {
        showLoadingDialog(getResources().getString(R.string.global_loading)); // 显示加载对话框
        // AccountPayRequester pays from the account balance at the server URL; both callbacks
        // dismiss the loading dialog before reporting.
        PayRequest payQuest = new PayRequest(new AccountPayRequester(AppState.getServerUrl(), this));
        payQuest.setCallback(new PayRequest.PayStateCallback() {
            /**
             * 支付成功后
             */
            @Override
            public void onPaySuccess() {
                // 隐藏加载对话框
                dismissLoadingDialog();
                // 弹出购买成功Toast
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_success), Toast.LENGTH_LONG).show();
                // The outcome is posted to the UI thread because payState finishes this activity
                // and starts the detail screen.
                ConfirmOrderH5Act.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult = 1;
                        payState(1);
                    }
                });
            }

            /**
             * 支付失败后
             */
            @Override
            public void onPayFailed() {
                // 隐藏加载对话框
                dismissLoadingDialog();
                // 弹出购买失败Toast
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG).show();
                // A failure reuses the cancel path: finish, then reopen the confirm-order page.
                payState(0);
            }
        });
        payQuest.start();

    }

    /**
     * 如果成功或失败，则结束该activity
     *
     * @param state 0--付款失败  1--付款成功
     */
    @Subscriber(tag = "shopping_pay_state")
    private void payState(int state) {
        switch (state) {
            case 0://失败
                finish();
                OrderCommonWebActivity.startConfirmOrder(ConfirmOrderH5Act.this, orderId);
                break;
            case 1://成功,到订单详情页面
                openOrderDetail();
                break;
        }
    }


    /**
     * 选择完优惠券，刷新当前页面
     */
    @Subscriber(tag = "shopping_Coupon")
    private void selectedCoupon(String tag) {
        // String events on these tags only reload the page so it shows the server's current state.
        if (this.webView != null) {
            webView.reload();
        }
    }

    /**
     * 选择邮寄类型后，刷新当前页面
     */

    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(String tag) {
        if (this.webView != null) {
            webView.reload();
        }
    }

    /**
     * 选择完地址后，刷新当前页面
     */
    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(String tag) {
        if (this.webView != null) {
            webView.reload();
        }
    }

    /**
     * 选择邮寄类型结束
     */
    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(SendWayItem sendWayItem) {
        // Copies money, id and name into a RetSendWayEntity, serialises it with Gson and inserts
        // the JSON unquoted as an object-literal argument to retSendWay.
        if (this.webView != null) {
            RetSendWayEntity retSendWayEntity = new RetSendWayEntity();
            retSendWayEntity.setMoney(sendWayItem.getMoney());
            retSendWayEntity.setSendTypeID(sendWayItem.getSendTypeID());
            retSendWayEntity.setSendTypeName(sendWayItem.getSendTypeName());
            Gson gson = new Gson();
            String json = gson.toJson(retSendWayEntity);
            webView.loadUrl("javascript:retSendWay(" + json + ")");
        }
    }

    /**
     * 选择收货地址结束
     */
    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(MailAddressItem addressItem) {
        // Same pattern for the address: getUserName fills setUseName, and the result goes to
        // retPostHis.
        if (this.webView != null) {
            RetPostHisEntity retPostHisEntity = new RetPostHisEntity();
            retPostHisEntity.setAddress(addressItem.getAddress());
            retPostHisEntity.setPhone(addressItem.getPhone());
            retPostHisEntity.setPostHisID(addressItem.getPostHisID());
            retPostHisEntity.setUseName(addressItem.getUserName());
            Gson gson = new Gson();
            String json = gson.toJson(retPostHisEntity);
            webView.loadUrl("javascript:retPostHis(" + json + ")");
        }
    }

    /**
     * 选择完客户自取地址，刷新当前页面
     */
    @Subscriber (tag = "shopping_curstomer_pick_up")
    private void editNamePhone(String tag) {
        if (this.webView != null) {
            webView.reload();
        }
    }

    /**
     * 选择完客户自取地址，将结果传给当前页面
     */
    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(RetPostHisPickUpEntity customerAddressItem) {
        // The pick-up entity is serialised as it is and sent through the same retPostHis function
        // as a mailing address.
        if (this.webView != null) {
            Gson gson = new Gson();
            String json = gson.toJson(customerAddressItem);
            webView.loadUrl("javascript:retPostHis(" + json + ")");
        }
    }

    /**
     * 隐藏提交的进度条对话框
     */
    private void dismissLoadingDialog() {
        // The null check makes repeated calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 跳到订单详情
     */
    private void openOrderDetail() {
        // Closes this screen and opens the finished-order view for this order with the value 2.
        finish();
        OrderCommonWebActivity.startFinishedOrder(this, orderId, 2);
    }

    /**
     * Recharge callback: a successful recharge ends by opening the order detail.
     */
    @Override
    public void onPaySuccess() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_success), Toast.LENGTH_LONG).show();
        dismissLoadingDialog();// 关闭加载框
        openOrderDetail();
    }

    @Override
    public void onPayError() {
        // 隐藏加载对话框
        dismissLoadingDialog();
        // 弹出购买失败Toast
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG).show();
    }

    /**
     * 截取基本URL
     *
     * @param url 需要被截取的url
     * @return 基本URL
     */
    public String extractBaseUrl(String url) {
        // Keeps the text before the first '?' only when a query is present: "a/confirm.shtm?x=1"
        // gives "a/confirm.shtm", a URL without '?' gives null, and null or empty input gives "".
        // Neither null nor "" matches CONFIRM_ORDER_URL.
        String baseUrl = "";
        // 取 ? 之前的部分
        if (StringUtil.isNotEmpty(url)) {
            String[] boxedUrl = url.split("[?]");
            baseUrl = null;
            if (url.length() > 0 && boxedUrl.length > 1 && boxedUrl[0] != null) {
                baseUrl = boxedUrl[0];
            }
        }
        return baseUrl;
    }

    /**
     * 获取确认订单H5页面的URL
     *
     * @return 确认订单H5页面的URL
     */
    public String fetchOrderUrl() {
        // Marks the first load as done and captures orderId from the intent before the URL is
        // built.
        initialLoad = false;
        orderId = getIntent().getStringExtra("orderID");
        // h5RequestParams is the same object as OrderH5Page.MAKE_SURE_ORDER_H5, not a copy, so
        // orderID is added to that shared instance.
        RequestParams h5RequestParams = OrderH5Page.MAKE_SURE_ORDER_H5;
        h5RequestParams.addParam("orderID", orderId);
        return ApiManager.getInstance().getUrl(h5RequestParams);
    }

    @Override
    protected String webUrl() {
        // The page address is built through fetchOrderUrl, so calling webUrl also sets orderId.
        return WebUrlHelper.buildUrl(fetchOrderUrl());
    }

}
