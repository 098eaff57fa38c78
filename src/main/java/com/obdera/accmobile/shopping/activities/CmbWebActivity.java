/*
 * Runs a card payment in an embedded web page. On start it fetches a payment signature for the
 * order amount with a Volley GET, then posts that signature as a form body into the WebView at the
 * configured NORMAL_ENVIRONMENT address. The WebViewClient watches each navigation for the success
 * callback address, which ends the screen with result code 666, and hands other URLs to
 * CMBKeyboardFunc first. A failed request, a response whose code is not "1", or an offline page
 * load replaces the page with an error layout whose retry link repeats the signature request.
 */
package com.obdera.accmobile.shopping.activities;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CmbWebActivity extends BaseModelActivity {

    protected ProgressBar progressBar;
    protected WebView webView;
    private LinearLayout errorLayout;
    private TextView errorMsg, retryText;

    /**
     * Order amount from the "orderMoneyStr" intent extra, sent as totalFee; initData overwrites
     * the empty default, so it is null when the extra is absent.
     */
    String orderMoney = "";
    /**
     * When true, finished pages do not replace the title bar text with the page's own title.
     */
    protected boolean titleLocked = false;
    private boolean loadAllowed = false;


    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_baseweb_cmb);
    }

    /**
     * Shows the bar at the given 0–100 value while loading and hides it once loading is done; the
     * WebView is made visible in both branches, so any progress report undoes the hiding done by
     * showErrorView2.
     */
    private void updateProgress(boolean showProgress, int progress) {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns code "1" plus signBack only when the JSON has code "1" and a signBack value.
     * Malformed JSON or a missing signBack gives code "0", and a null response gives an empty map
     * whose code lookup is null. For example, {"code":"1"} throws on the signBack lookup and
     * yields code "0".
     */
    private Map<String, String> parseSignResponse(String respStr) {
        Map<String, String> res = new HashMap<String, String>();
        if (respStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(respStr);
                if ("1".equals(jsonObject.getString("code"))) {
                    res.put("code", "1");
                    res.put("signBack", jsonObject.getString("signBack"));
                } else {
                    res.put("code", "0");
                }
            } catch (JSONException e) {
                res.put("code", "0");
            }
        }
        return res;
    }

    /**
     * Sends the signature as a single form field, e.g. jsonRequestData=abc, as the UTF-8 body of a
     * POST that the WebView navigates to; any exception is only printed, and the page stays as it
     * was.
     */
    private void postPayRequest(String signStr) {
        try {
            StringBuilder reqBuilder = new StringBuilder();
            reqBuilder.append("jsonRequestData").append("=").append(signStr);
            String postData = reqBuilder.toString();
            String normal = ConfigManager.getInstance().getProperties().getProperty("NORMAL_ENVIRONMENT");
            Logger.info("CMBpay", postData + "");
            webView.postUrl(normal, EncodingUtils.getBytes(postData, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JavaScript is enabled for the payment page, while saved form data and saved passwords are
     * off, so card entries are not kept by the WebView.
     */
    @Override
    protected void configureWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A new keyboard helper is made for each navigation; the success check runs before
                // it, so the callback address never reaches the helper.
                CMBKeyboardFunc cmbKeyboardFunc = new CMBKeyboardFunc(CmbWebActivity.this);
                // 支付成功的回调地址
                if (url.equalsIgnoreCase("http://cmbpaysuccess/")){
                    // The caller receives result code 666 from the success branch, and finish()
                    // returns to it.
                    CmbWebActivity.this.setResult(666);
                    finish();
                    return true;
                }
                // Returning true for URLs the helper consumes keeps the WebView from loading them
                // itself; other URLs fall back to the default handling.
                boolean hasBeenHandled = cmbKeyboardFunc.HandleUrlCall(CmbWebActivity.this.webView, url);
                if (hasBeenHandled) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the load is done, so the bar hides and, unless titleLocked is set, the
                // page title fills the title bar.
                if (progress == 100) {
                    updateProgress(false, progress);//更新进度

                    if (!titleLocked) { //没有锁住标题,则从网页中设置
                        setTitleText(view.getTitle());
                    }
                } else {
                    updateProgress(true, progress);//更新进度
                }
                super.onProgressChanged(view, progress);
            }
        });

    }

    @Override
    protected void bindViews() {

        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        progressBar.setMax(100);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMsg = (TextView) findViewById(R.id.web_error_msg);
        retryText = (TextView) findViewById(R.id.web_error_retry);
        webView = (WebView) findViewById(R.id.base_web_wenView);

        this.titleBar.getLeftButton().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        // The amount is read before the signature request starts because requestPaySign sends it
        // as totalFee; the signed POST is then made from the response handler.
        orderMoney = getIntent().getStringExtra("orderMoneyStr");
        requestPaySign();
    }

    /**
     * Hides the page and progress bar and shows the error layout; each call sets a fresh retry
     * listener that hides the layout and requests a new signature.
     */
    private void showErrorView2() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                errorLayout.setVisibility(View.GONE);
                requestPaySign();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadContent() {
        loadPage();
    }

    private String getPageUrl() {
        return "";
    }

    /**
     * Online, the built page URL is loaded; offline it is loaded only when loadAllowed is true,
     * otherwise the error view is shown.
     */
    private void loadPage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Logger.debug("request", "H5 - " + "链接" + getPageUrl());
            webView.loadUrl(WebUrlHelper.buildUrl(getPageUrl()));
        } else {
            if (loadAllowed) {
                Logger.debug("request", "H5 - " + "链接" + getPageUrl());
                webView.loadUrl(WebUrlHelper.buildUrl(getPageUrl()));
            } else {
                showErrorView2();
            }
        }
    }

    public void setTitleText(String titleText) {
        this.titleBar.getTitleView().setText(titleText);
    }

    /**
     * Adds the amount as totalFee to the CMB_PAY_REQUEST parameters, builds the URL and queues a
     * GET on the application's Volley queue; Volley delivers both listeners on the main thread, so
     * they can touch the views directly.
     */
    public void requestPaySign() {
        OrderH5Page.CMB_PAY_REQUEST.addParam("totalFee", orderMoney);
        String path = ApiManager.getInstance().getUrl(OrderH5Page.CMB_PAY_REQUEST);

        Log.v("CMBpay", (path == null ? "" : path));

        StringRequest stringRequest = new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.v("CMBpay", (result == null ? "" : result));
                webView.loadUrl("");
                Map<String, String> mData = parseSignResponse(result);
                String parsedCode = mData.get("code");
                // Only code "1" goes on to the signed POST; any other code, including the null
                // that comes from an empty map, shows the error view.
                if ("1".equals(parsedCode)) {
                    String signback = mData.get("signBack");
                    postPayRequest(signback);
                } else {
                    showErrorView2();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.v("Alipay", (volleyError == null ? "err" : volleyError.toString()));
                showErrorView2();
            }
        });

        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

}
