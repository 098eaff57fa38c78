/*
 * Intercepts each navigation in the web view. shouldOverrideUrlLoading clears three cookies, opens
 * tel: links externally, and logs and swallows forum pages on three hosts. For http URLs it checks
 * UrlRuleStore rules: a non-shopCart match logs an event and swallows the URL, otherwise Alipay H5
 * payment, the UrlOverrideListener or a direct load takes over. Payment runs on a worker thread,
 * and its result shows a toast, loads the return URL or calls BackCallback. After each page
 * finishes, a message delayed one second hides the cart view, clears cookies again and logs the
 * first matching rule.
 */
package com.obdera.web.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.analytics.WebEventProxy;
import com.obdera.web.model.UrlRule;
import com.obdera.web.entity.WebPageInfo;
import com.obdera.web.store.UrlRuleStore;
import com.obdera.web.support.UrlOverrideListener;
import com.obdera.web.support.UrlParser;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Iterator;
import java.util.List;

/**
 * 跟支付相关的webViewClient
 * 拦截url,交给支付、统计或外部监听处理
 */
public class PayAwareWebViewClient extends WebViewClient {

    /**
     * Used to start intents, build the PayTask, show toasts and post work to the UI thread.
     */
    private Activity activity;
    /**
     * Set in onPageFinished and read by the delayed handler; null until the first page finishes.
     */
    private WebView currentWebView;
    private UrlOverrideListener urlListener;
    private BackCallback backCallback;
    /**
     * Shown when a shopCart rule matches the URL and hidden again by the delayed message.
     */
    private View cartView;

    public PayAwareWebViewClient(Activity activity, View cartView) {
        this.activity = activity;
        this.cartView = cartView;
    }

    public void setUrlListener(UrlOverrideListener urlListener) {
        this.urlListener = urlListener;
    }

    public void setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    /**
     * onBack is called on the payment worker thread, not the UI thread.
     */
    public interface BackCallback {

        public void onBack();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Runs before any check, so cookies are cleared even for URLs that are then swallowed.
        clearCookies();

        // A URL that StringUtil.isNotNull rejects is swallowed: returning true stops the web view
        // from loading it.
        if (!StringUtil.isNotNull(url)) {
            return true;
        }
        //拨号协议Url
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }
        //论坛板块统计
        if (url.indexOf("m.edu-alpha.example/bbs/?act") != -1) {
            WebPageInfo pageInfo = new WebPageInfo();
            pageInfo.setTitle("论坛");
            pageInfo.setUrl(url);
            WebEventProxy.logWebPage(activity, pageInfo);
            return true;
        }
        //帖子详情
        else if (url.indexOf("m.edu-alpha.example/bbs/forum") != -1
                && url.indexOf("topic-") != -1) {
            WebPageInfo pageInfo = new WebPageInfo();
            pageInfo.setUrl(url);
            pageInfo.setTitle("帖子详情");
            pageInfo.setForumId(UrlParser.parseForumId(url));
            pageInfo.setTopicId(UrlParser.parseTopicId(url));
            WebEventProxy.logWebPage(activity, pageInfo);

            return true;
        } else if (url.indexOf("m.edu-beta.example/bbs/?act") != -1) {
            WebPageInfo pageInfo = new WebPageInfo();
            pageInfo.setTitle("论坛");
            pageInfo.setUrl(url);
            WebEventProxy.logWebPage(activity, pageInfo);
            return true;
        }
        //帖子详情
        else if (url.indexOf("m.edu-beta.example/bbs/forum") != -1
                && url.indexOf("topic-") != -1) {
            WebPageInfo pageInfo = new WebPageInfo();
            pageInfo.setUrl(url);
            pageInfo.setTitle("帖子详情");
            pageInfo.setForumId(UrlParser.parseForumId(url));
            pageInfo.setTopicId(UrlParser.parseTopicId(url));
            WebEventProxy.logWebPage(activity, pageInfo);

            return true;
        } else if (url.indexOf("m.edu-gamma.example/bbs/?act") != -1) {
            WebPageInfo pageInfo = new WebPageInfo();
            pageInfo.setTitle("论坛");
            pageInfo.setUrl(url);
            WebEventProxy.logWebPage(activity, pageInfo);
            return true;
        }
        //帖子详情
        else if (url.indexOf("m.edu-gamma.example/bbs/forum") != -1
                && url.indexOf("topic-") != -1) {
            WebPageInfo pageInfo = new WebPageInfo();
            pageInfo.setUrl(url);
            pageInfo.setTitle("帖子详情");
            pageInfo.setForumId(UrlParser.parseForumId(url));
            pageInfo.setTopicId(UrlParser.parseTopicId(url));
            WebEventProxy.logWebPage(activity, pageInfo);

            return true;
        }
        //支付处理开始处
        if (url.startsWith("http") || url.startsWith("https")) {
            List<UrlRule> rules = UrlRuleStore.getRules();
            //统计
            boolean mark = false;
            if (rules.size() > 0) {
                Iterator<UrlRule> iterator = rules.iterator();
                while (iterator.hasNext()) {
                    UrlRule rule = iterator.next();
                    // The first rule whose key occurs in the URL decides and ends the scan. With
                    // rules (key "order", id "buy") then (key "cart", id "shopCart"), a URL
                    // containing "cart" but not "order" shows the cart view and keeps mark false,
                    // so it still loads; one containing "order" logs "buy" and is not loaded.
                    if (url.indexOf(rule.getUrlKey()) == -1) {
                        continue;
                    }
                    if (!rule.getEventId().equals("shopCart")) {
                        WebEventProxy.logEvent(activity, rule.getEventId());
                        mark = true;
                        break;
                    } else {
                        if (rule.getEventId().equals("shopCart")) {
                            cartView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
            if (!mark) {
                return loadOrDelegate(view, url);
            }
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            return true;
        }

        return true;
    }

    /**
     * Called from the payment thread, so the toast is posted to the UI thread; 4000 and every
     * unknown code show the same failure text.
     */
    private void showPayResult(final String resultCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (resultCode) {
                    case "9000":
                        ToastUtil.showToast(activity, "订单支付成功");
                        break;
                    case "6001":
                        ToastUtil.showToast(activity, "您已经取消支付");
                        break;
                    case "4000":
                        ToastUtil.showToast(activity, "支付失败");
                        break;
                    default:
                        ToastUtil.showToast(activity, "支付失败");
                        break;

                }
            }
        });
    }

    /**
     * Alipay URLs are taken first in both branches. With a listener its answer is returned;
     * without one the client loads the URL itself and returns true, replacing the web view's own
     * navigation with loadUrl.
     */
    private boolean loadOrDelegate(WebView view, String url) {
        boolean handler;
        if (urlListener != null) {
            if (startAlipay(view, url)) {
                return true;
            }
            handler = urlListener.shouldOverrideUrlLoading(view, url);
            return handler;
        } else {
            if (startAlipay(view, url)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 主要是支付相关的url
     *
     * @param url :
     * @return : true 表示是支付的url
     */
    private boolean startAlipay(final WebView webView, String url) {
        final PayTask payTask = new PayTask(activity);
        // Non-empty order info from the SDK marks a payment URL; otherwise false lets the caller
        // continue.
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            Logger.debug("paytask:::::", url);
            // h5Pay runs on a new thread and its result is handled there; only the loads and
            // toasts are posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    H5PayResultModel model = payTask.h5Pay(orderInfo, true);
                    showPayResult(model.getResultCode());
                    // 9000 and unknown codes load the return URL if one is given; 6001 and 4000
                    // call backCallback, which both activities here set to finish.
                    switch (model.getResultCode()) {

                        case "9000":
                            if (!TextUtils.isEmpty(model.getReturnUrl())) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(model.getReturnUrl());
                                    }
                                });

                            }

                            break;
                        case "6001":
                            if (PayAwareWebViewClient.this.backCallback != null) {
                                PayAwareWebViewClient.this.backCallback.onBack();
                            }
                            break;
                        case "4000":
                            if (PayAwareWebViewClient.this.backCallback != null) {
                                PayAwareWebViewClient.this.backCallback.onBack();
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(model.getReturnUrl())) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(model.getReturnUrl());
                                    }
                                });

                            }
                            break;
                    }
                }
            }).start();
            // Returns at once, before payment finishes, so the navigation is consumed.
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        currentWebView = view;
        // Message what 1 carrying the URL, delivered to handler about 1000 ms later.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = url;
        List<UrlRule> rules = UrlRuleStore.getRules();
        // Every matching shopCart rule shows the cart view here, unlike the first-match scan in
        // the handler.
        if (rules.size() > 0) {
            for (UrlRule rule : rules) {
                if (url.indexOf(rule.getUrlKey()) != -1) {
                    if (rule.getEventId().equals("shopCart")) {
                        cartView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
        handler.sendMessageDelayed(msg, 1000);

    }

    /**
     * Created in a field initializer with no Looper argument, so it binds to the thread that
     * constructs the client, here the activity's UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String url = (String) msg.obj;
                // A cart view shown at page finish therefore stays visible for about a second.
                if (cartView.getVisibility() == View.VISIBLE) {
                    cartView.setVisibility(View.GONE);
                }
                clearCookies();
                List<UrlRule> rules = UrlRuleStore.getRules();
                if (rules.size() > 0) {
                    Iterator<UrlRule> iterator = rules.iterator();
                    while (iterator.hasNext()) {
                        UrlRule rule = iterator.next();
                        // The first matching rule logs its event, shopCart included, and a
                        // shopCart page is left by going back when history allows.
                        if (url.indexOf(rule.getUrlKey()) == -1) {
                            continue;
                        }
                        WebEventProxy.logEvent(activity, rule.getEventId());
                        if (rule.getEventId().equals("shopCart")) {
                            if (currentWebView.canGoBack()) {
                                currentWebView.goBack();
                            }
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * 清除多个域名下的Cookie
     */
    public void clearCookies() {
        // Overwrites SelCourse, buy_book_list and select_course_list with empty values on each of
        // the three hosts; runs on every navigation check and after each page load.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("m.edu-alpha.example", "SelCourse=");
        cookieManager.setCookie("m.edu-alpha.example", "buy_book_list="); //需要清理的三个Cookie
        cookieManager.setCookie("m.edu-alpha.example", "select_course_list=");
        cookieManager.setCookie("m.edu-gamma.example", "SelCourse=");
        cookieManager.setCookie("m.edu-gamma.example", "buy_book_list="); //需要清理的三个Cookie
        cookieManager.setCookie("m.edu-gamma.example", "select_course_list=");
        cookieManager.setCookie("m.edu-beta.example", "SelCourse=");
        cookieManager.setCookie("m.edu-beta.example", "buy_book_list="); //需要清理的三个Cookie
        cookieManager.setCookie("m.edu-beta.example", "select_course_list=");
    }

}
