/*
 * Shows a class-selection web page in a transparent, bottom-aligned window that fills the screen,
 * and turns calls from the page's script into cart requests and screen launches. Intent extras
 * read in initData31 feed buildUrl, which findViews calls to set url. initWebView2 then attaches
 * the bridge from initJsInterface and loads that url, so those steps must come first. The
 * add-to-cart and buy-now bridge methods set immediateBuy and call addToCart. Its callback
 * refreshes cart state and then, based on immediateBuy and from, opens the cart, posts a "refresh"
 * event or shows a toast, and closes the screen.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.bar.ActivityNavigationBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.activity.bar.ActivityToolBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 购物选班页面
 */
public class ShoppingMainWebActivity extends BaseModelActivity {

    /**
     * X5ProgressWebView wraps an inner webView field, and both the bridge and the client are
     * attached to that inner view.
     */
    private X5ProgressWebView webView;
    private TextView closeBtn;
    private LinearLayout hideLayout;
    /**
     * Built once in findViews through buildUrl and loaded in initWebView2.
     */
    private String url;

    /**
     * Stays null until initJsInterface runs, and initWebView2 registers whatever this holds, so
     * initJsInterface has to run first.
     */
    public ShareBridge jsInterface;

    /**
     * majorId, eduSubjectId, courseIds and from are copied from intent extras in initData31. The
     * value "shoppingcart" for from changes both the page chosen in buildUrl and what happens
     * after a successful add.
     */
    private String majorId;
    private String eduSubjectId;
    private String courseIds;
    private String from;
    /**
     * Written by the bridge just before each addToCart call: false for add-to-cart, true for
     * buy-now.
     */
    private boolean immediateBuy;
    /**
     * Holds only the most recent request, because each addToCart call replaces it.
     */
    private CartRequest cartRequest;
    /**
     * Set to this in initData31, and the bridge methods use it to start activities.
     */
    private Context context;

    /**
     * Sends the chosen courses to the cart API. A new request and callback are built for each
     * call. The callback uses the immediateBuy value read when the call was made.
     */
    private void addToCart(String selectCourse) {
        // The copy matters because every bridge call rewrites the field, which can happen before
        // an earlier request's response arrives.
        final boolean buyNow = immediateBuy;
            cartRequest = new CartRequest<>(CartApi.SHOPPING_GET_MOBILE_CART, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    // A failed response or a null or empty list is ignored, and the screen stays
                    // open.
                    if (response.isSuccess()) {
                        List<CartItem> cartItems = (List<CartItem>) response.getData();
                        if (cartItems != null && cartItems.size() > 0) {
                            CartItem cartItem = cartItems.get(0);
                            // Only the first item's code is read. "1" counts as success, "2" shows
                            // the server's message and keeps the screen open, and any other code
                            // does nothing.
                            if ("1".equals(cartItem.getCode())) {
                                // 加入购物车成功的话 改变数据
                                CartManager.onCartChanged();
                                // Buy-now opens the cart whatever from holds. Otherwise a from of
                                // "shoppingcart" posts "refresh", and anything else, null
                                // included, shows a toast.
                                if (buyNow) {
                                    Intent intent = new Intent(ShoppingMainWebActivity.this, ShoppingCartActivity.class);
                                    startActivity(intent);
                                    if (ShoppingMainWebActivity.this != null) {
                                        ZhugeTracker.trackEvent("进入-购物车页面", "跳转入口", ShoppingMainWebActivity.this.getClass().getName());
                                    }
                                } else if ("shoppingcart".equals(from)) {
                                    // An empty Bundle is posted under the tag "refresh", so only
                                    // subscribers for that tag react.
                                    EventBus.getDefault().post(new Bundle(), "refresh");
                                } else {
                                    ToastUtil.show(ShoppingMainWebActivity.this, "加入购物车成功");
                                }
                                // Runs on every code-"1" path, including after the cart is
                                // started, so this screen always closes on success.
                                finish();
                            } else if ("2".equals(cartItem.getCode())) {
                                // 临时弹出消息
                                ToastUtil.show(ShoppingMainWebActivity.this, cartItem.getMessage());
                            }
                        }

                    }
                }
            });
        // Every value is sent as a string: productids empty, selectCourse holding the ids from the
        // page, and isCart and isProductNum built as "0" from 0 + "".
        cartRequest.getParams().put("productids", "");
        cartRequest.getParams().put("selectCourse", selectCourse);
        cartRequest.getParams().put("isCart", 0 + "");
        cartRequest.getParams().put("isProductNum", 0 + "");
        cartRequest.execute();
    }

    private void setupWindow() {
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH still reports such touches to this window as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        int height = d.getHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // setLayout writes both width and height of the window attributes, so the window ends up
        // MATCH_PARENT in both directions after the display width set above.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    private void initJsInterface() {
        jsInterface = new ShareBridge() {

            /**
             * 跳转到班次对比页面
             */
            @JavascriptInterface
            public void gotoClassesCompare(String classes) {
                // Every navigation method checks connectivity first. When offline it shows a toast
                // and opens nothing.
                if (NetworkUtil.isConnected(getApplicationContext())) {
                    try {
                        Intent intent = new Intent(context, ShoppingaboutWebActivity.class);
                        // classes must be JSON with a "url" key. Bad JSON or a missing key throws
                        // JSONException, which is logged, and nothing opens.
                        JSONObject jsonObject = new JSONObject(classes);
                        String url = jsonObject.getString("url");
                        intent.putExtra("url", url);
                        // ShoppingaboutWebActivity shows its phone button only when this extra is
                        // exactly "1".
                        intent.putExtra("isComPare", "1");
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(ShoppingMainWebActivity.this, "请链接网络");
                }
            }

            /**
             * 跳转到网校页面
             */
            @JavascriptInterface
            public void goToMsbNoPay() {
                if (NetworkUtil.isConnected(getApplicationContext())) {

                    try {
                        Intent intent = new Intent(context, SchoolActivity.class);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(ShoppingMainWebActivity.this, "请链接网络");
                }
            }

            /**
             * 去客服
             */
            @JavascriptInterface
            public void goToCustomerService() {
                if (NetworkUtil.isConnected(getApplicationContext())) {

                    Intent intent = new Intent(context, ChatWebActivity.class);
                    // This is the only launch that adds FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    ToastUtil.show(ShoppingMainWebActivity.this, "请链接网络");
                }
            }

            /**
             * 加入购物车
             */
            @JavascriptInterface
            public void addToShoppingCartSuccess(String str) {

                try {
                    JSONObject jsObj = new JSONObject(str);
                    // Parsing comes before immediateBuy is written, so bad input such as "{}"
                    // leaves the flag at its previous value and sends no request.
                    String courseids = jsObj.getString("courseids");
                    immediateBuy = false;
                    addToCart(courseids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 立即购买
             */
            @JavascriptInterface
            public void immediatelyBuy(String str) {


                try {
                    // The flag is set before parsing, so bad JSON leaves immediateBuy true even
                    // though no request is sent.
                    immediateBuy = true;
                    JSONObject jsObj = new JSONObject(str);
                    String courseids = jsObj.getString("courseids");
                    addToCart(courseids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        };
    }

    private void initWebView2() {
        // The page script reaches the bridge under this global name.
        // ShoppingaboutWebActivity.jsFunction returns the same name.
        webView.webView.addJavascriptInterface(jsInterface, getJsInterfaceName());
        webView.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this web view instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });


        /**
         * 加载url地址
         */
        webView.webView.loadUrl(WebUrlHelper.formatUrl(url));
    }

    private String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    /**
     * Defaults to NEW_SELECT_CLASS. For example, from "shoppingcart" with courseIDs "12" switches
     * to NEW_SELECT_BC and adds courseIDs=12. Any other from, including null or empty, keeps the
     * default and adds no courseIDs. Both cases then add courseEduID and eduSubjectID.
     */
    protected String buildUrl() {
        // 新选班界面
        RequestParams h5 = OrderH5Page.NEW_SELECT_CLASS;

        if (!StringUtil.isEmpty(from)) {
            // 选班模式，购物车内部,shoppingcart代表购物车选班
            if ("shoppingcart".equals(from)) {
                h5 = OrderH5Page.NEW_SELECT_BC;
                h5.addParam("courseIDs", courseIds);
            }
        }
        // 专业id
        h5.addParam("courseEduID", majorId);
        h5.addParam("eduSubjectID", eduSubjectId);
        return ApiManager.getInstance().getUrl(h5);
    }


    @Override
    protected void findViews() {
        closeBtn = (TextView) findViewById(R.id.shopping_colose_btn);
        webView = (X5ProgressWebView) findViewById(R.id.shopping_web);
        hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
        // The url depends on the extras read in initData31, so those must be loaded before this
        // runs or the parameters are null.
        url = buildUrl();
    }

    @Override
    protected void setListeners() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Bundle bundle = new Bundle();
                // Closing with this button posts "startplay" with an empty Bundle, which the back
                // key also does. Tapping hideLayout below only finishes.
                EventBus.getDefault().post(bundle, "startplay");
                finish();
            }
        });
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // All three bar factories return null, and the layout supplies its own close button
        // instead.
        return null;
    }

    @Override
    public ActivityNavigationBar createNavigationBar() {
        return null;
    }

    @Override
    public ActivityToolBar createToolBar() {
        return null;
    }

    @Override
    protected void initAll() {
        initJsInterface();
        initWebView2();
        setupWindow();
    }


    @Override
    protected void initData31() {

        context = this;
        from = getIntent().getStringExtra("from");
        courseIds = getIntent().getStringExtra("courseIDs");
        majorId = getIntent().getStringExtra("majorId");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // Saves the incoming majorId as the last major id, even when it is null.
        AppPreferences.getInstance().setLastMajorId(majorId);
        // Registered here and unregistered in onDestroy, so each registration is paired with one
        // removal.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.shopping_main_layout);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when the repeat count is 0 ignores auto-repeat from a held key. Returning
        // true consumes the event, so the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Bundle bundle = new Bundle();
            EventBus.getDefault().post(bundle, "startplay");
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
