/*
 * Hosts a web page in an X5 web view, taking its address, title and share flag from the launching
 * Intent, and exposes a JavaScript bridge through which the page can open the task screen, open
 * customer service or start a WeChat payment. createTitleBar reads the extras into fields that
 * webUrl, onSetView, setTitle and the share button later use. A payment call registers a local
 * broadcast receiver before it starts WXPayTask; the receiver waits for the package-scoped
 * WXPayResult action, tells the page or shows an error, then unregisters itself. onDestroy
 * unregisters any receiver still held, and the progress dialog field is shared by the payment
 * callback and the receiver.
 */
package com.obdera.accmobile.home.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.DialogFactory;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.pay.wechat.PayCallback;
import com.obdera.pay.wechat.WXPayTask;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.analytics.WebEventProxy;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PubH5DetailAcitivty extends X5JSWebActivity {

    /**
     * 存储标题
     */
    private String title;

    /**
     * 是否有分享功能
     */
    private boolean hasShare;

    /**
     * 页面地址
     */
    private String url;

    /**
     * wxpay广播接收者
     */
    private WxPayResultReceiver wxPayReceiver;
    /**
     * Progress dialog for a running payment; showProgressDialog replaces any existing one and
     * dismissProgressDialog cancels it and sets the field back to null.
     */
    private ProgressDialog pd;

    /**
     * 启动activity
     *
     * @param ctx      上下文
     * @param url      网页地址
     * @param title    网页名称
     * @param hasShare 是否有分享
     */
    public static void openPage(Context ctx, String url, String title, boolean hasShare) {
        // For a null or empty address only a toast is shown and no activity starts. The extra keys
        // put here must match the ones read in createTitleBar.
        if (!StringUtil.isNotEmpty(url)) {
            Toast.makeText(ctx, "跳转页面失败，地址为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(ctx, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("hasShare", hasShare);
            ctx.startActivity(intent);
        }

    }

    @Override
    protected String webUrl() {
        String courseApi = ConfigManager.getInstance().getProperties().getProperty("courseapi");
        // Only the activity page under the configured courseapi host gets the signed query from
        // buildUrlParams. The field itself is updated, so shareCurrentPage later shares the
        // address with these parameters attached.
        if (url.contains(courseApi + "/mobilewap/wap/school/doubleDan/activity.shtm")) {
            // The appended text starts with '?', so it becomes the query string only when url has
            // none yet.
            url = url + buildUrlParams();
        }
        return WebUrlHelper.buildWebUrl(url);
    }

    @Override
    protected void onSetView() {
        titleBar.getTitleView().setText(title);
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        TitleBarWeb titleBar = new TitleBarWeb(this);
        // These fields are filled only here, from the extras put by openPage; webUrl, onSetView
        // and setTitle read them, so they depend on this method having run first. hasShare is
        // false when the extra is absent.
        title = getIntent().getStringExtra("title");
        hasShare = getIntent().getBooleanExtra("hasShare", false);
        url = getIntent().getStringExtra("url");
        if (hasShare) {
            titleBar.getShareButton().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the title bar layout.
            titleBar.getShareButton().setVisibility(View.INVISIBLE);
        }
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                finish();
            }
        });
        // 设置分享
        titleBar.getShareButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (hasShare) {
                    shareCurrentPage();
                }
            }
        });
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
     * 分享
     */
    private void shareCurrentPage() {
        // Nothing is shared for an empty address; the share title comes from the loaded page, not
        // from the title extra.
        if (url != null && url.length() != 0) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setDescription("");
            shareInfo.setTitle(webView.getTitle());
            shareInfo.setUrl(url);
            ShareHelper.showSharePopup(this, shareInfo, "share_web");
        }
    }


    private void initJsBridge() {
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void jumpMyTask() {
                openActivityIfLoggedIn(MyTaskActivity.class);
            }

            @JavascriptInterface
            public void goToCustomerService() {
                WebEventProxy.logOpenCustom(PubH5DetailAcitivty.this);
            }

            @JavascriptInterface
            public void startWXPay(String jpayMsg) {
                String appId, hApi, payreqJijiao, hkey;
                // When ClickUtil.isFastClick(3000) reports a fast repeat, the call returns without
                // starting a payment.
                if (ClickUtil.isFastClick(3000)) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(jpayMsg)) {
                        JSONObject jsonObject = new JSONObject(jpayMsg);
                        // optString gives an empty string for a missing key, so an absent bankId
                        // or totalFee is passed on as empty instead of failing. Malformed JSON
                        // throws before any receiver is registered and is only printed.
                        String productId = jsonObject.optString("bankId");
                        String amountPrice = jsonObject.optString("totalFee");
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(getPackageName() + ".action.WXPayResult");
                        // A receiver left from an earlier payment is unregistered first, so only
                        // one listens for the result.
                        if (null != wxPayReceiver) {
                            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
                        }
                        wxPayReceiver = new WxPayResultReceiver();
                        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wxPayReceiver, filter);
                        appId = ConfigManager.getInstance().getProperties().getProperty("wxappid");
                        hApi = ConfigManager.getInstance().getProperties().getProperty("jijiaoapi");
                        payreqJijiao = ConfigManager.getInstance().getProperties().getProperty("WX_PAY_REQUEST_JIJIAO");
                        hkey = ConfigManager.getInstance().getProperties().getProperty("JIJIAOAPI_KEY");
                        final String barcode = "1";
                        PayCallback asyncTaskHandler = new PayCallback() {
                            @Override
                            public void onStart() {
                                showProgressDialog(PubH5DetailAcitivty.this.getResources().getString(R.string.global_loading));
                            }

                            @Override
                            public void onFinish() {
                                dismissProgressDialog();
                            }

                        };
                        // WXPayTask receives, in order: the request URL (jijiaoapi value plus
                        // WX_PAY_REQUEST_JIJIAO path), the JIJIAOAPI_KEY value, the product id,
                        // the amount and the fixed barcode "1". The callback's onStart and
                        // onFinish open and close the shared progress dialog.
                        new WXPayTask(getApplicationContext(), appId, asyncTaskHandler).execute(new String[]{hApi + payreqJijiao, hkey, productId, amountPrice, barcode});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * When AppState.isSyncing() is true the target activity opens with from=homeRecommentFragment;
     * otherwise the account login screen opens. This page finishes in both cases.
     */
    private void openActivityIfLoggedIn(Class clazz) {
        if (AppState.isSyncing()) {
            Intent intent = new Intent(PubH5DetailAcitivty.this, clazz);
            intent.putExtra("from", "homeRecommentFragment");
            startActivity(intent);
        } else {
            LoginHelper.launchAccountLogin(PubH5DetailAcitivty.this);
        }
        finish();

    }

    private void showProgressDialog(String msg) {
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        pd = DialogFactory.createProgressDialog(this, msg);
        pd.show();
    }

    private void dismissProgressDialog() {
        if (null != pd) {
            pd.cancel();
            pd = null;
        }
    }

    /**
     * Back walks the web history first and closes the screen only when there is nothing to go back
     * to.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored; the comparison uses the same
            // package-scoped name as the filter built in startWXPay.
            if (intent != null && intent.getAction().equals(getPackageName() + ".action.WXPayResult")) {
                boolean result = intent.getBooleanExtra("WXPayResult", false);
                dismissProgressDialog();
                if (result) {
                    // Success calls appPayOverRedirect in the page; failure, including a missing
                    // extra, which defaults to false, shows the pay error toast.
                    webView.loadUrl("javascript:appPayOverRedirect()");
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG).show();
                }
                if (null != wxPayReceiver) {
                    // The receiver removes itself after one result, so each later payment
                    // registers a new one, as startWXPay does.
                    LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
                }
            }
        }
    }

    /**
     * Builds the signed query for webUrl. pkey is the MD5 of userID, app id, the literal "1"
     * (matching platformSource=1), version name, current time, the stored user key and the
     * PERSONAL_KEY3 value, joined with no separators. The same userID, time and version also
     * appear in the query. Example: with an empty AppState.getServerUrl(), userID becomes "-1" and
     * both the hash input and the userID parameter use "-1".
     */
    public String buildUrlParams() {
        String userID = AppState.getServerUrl();
        if (StringUtil.isEmpty(userID)) {
            userID = "-1";
        }
        String time = DateUtil.formatDate(new Date());
        String ltime = AppPreferences.getInstance().getLtime();
        DeviceUtil.init(BaseApplication.appContext);
        String version = DeviceUtil.getVersionName(BaseApplication.appContext);
        String appId = FrameworkHolder.getAppId();
        String PERSONAL_KEY3 = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String pkey = Md5Util.md5(userID + appId + "1" + version + time + AppPreferences.getInstance().getUserKey() + PERSONAL_KEY3);
        return "?ltime=" + ltime + "&pkey=" + pkey + "&platformSource=1&time=" + time + "&userID=" + userID + "&version=" + version;
    }


    @Override
    protected void setJSFunction() {
        initJsBridge();
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected void onDestroy() {
        // Releases a receiver still waiting for a payment result, so no broadcast reaches a
        // destroyed activity.
        if (null != wxPayReceiver) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }
}
