/*
 * Loads a phone-binding web page during login in the X5 web activity, exposing
 * bindMobilePhoneSucess to the page through jsCallback. When the page reports success, the "from"
 * extra decides the next step. For "phone", the login response saved in the intent is parsed and
 * dispatched to the login callback. For "plate", message 10000 is sent to resultHandler. The
 * screen then finishes. The request, callback, handler and offline-time client live in static
 * fields that must be set through setLoginDependencies and setResultHandler before the page
 * reports success, and they are shared by every instance.
 */
package com.obdera.accmobile.login.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.config.UserInfoManager;
import com.obdera.accmobile.app.ui.widget.LoginTitleBar;
import com.obdera.accmobile.login.api.parser.LoginRequester;
import com.obdera.accmobile.login.helper.DeviceLoginHelper;
import com.obdera.accmobile.login.helper.LoginCallback;
import com.obdera.basemodule.account.LoginResult;
import com.obdera.basemodule.account.api.ApiClient;
import com.obdera.basemodule.account.api.ApiUrl;
import com.obdera.basemodule.account.request.JsonRequest;
import com.obdera.baseui.activity.title.TitleBarView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.startup.config.AppConfig;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.js.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：登陆页面使用X5内核加载绑定手机号的时候，弹出的webview
 */
public class LoginBindPhoneActivity extends X5JSWebActivity {

    private String title;
    private String url;
    /**
     * Raw login response text carried in the intent; bindAndLogin parses it instead of sending a
     * new login request.
     */
    private String response;
    /**
     * Attached to the parsed LoginResult in bindAndLogin.
     */
    private String userPsw;
    private String userName;
    /**
     * Chooses what happens after a successful bind: "phone" or "plate"; any other value just
     * finishes the screen.
     */
    private String from;

    /**
     * Used with response to parse the result on the "phone" path.
     */
    private static RequestParams loginRequest;
    private static LoginCallback loginCallback;
    /**
     * Used only on the "plate" path.
     */
    private static Handler resultHandler;
    /**
     * Used to resolve the offline-time URL and as the client of that request in recordOfflineTime.
     */
    public static ApiClient offlineTimeStore;

    @Override
    protected void setJSFunction() {
        initJsCallback();

    }

    @Override
    public TitleBarView createTitleBar() {
        // Every intent extra is read here, so title and url stay null until this has run;
        // onSetView, setTitle and webUrl all read them.
        LoginTitleBar titleBar = new LoginTitleBar(this);
        title = getIntent().getStringExtra("title");
        response = getIntent().getStringExtra("response");
        userPsw = getIntent().getStringExtra("userPsw");
        userName = getIntent().getStringExtra("userName");
        from = getIntent().getStringExtra("from");
        url = getIntent().getStringExtra("url");
        // The close view finishes at once, while the left button walks back through the page
        // history first.
        titleBar.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        return titleBar;
    }

    @Override
    protected void onSetView() {
        titleBar.getTitleView().setText(title);
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String webUrl() {
        return WebUrlHelper.formatUrl(url);
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        // Bridge name handed to the base web activity; LoginResetDeviceActivity uses the same
        // name.
        return "JavaScriptInterface";
    }

    /**
     * 功能：设置登录所需的参数和回调
     *
     * @param loginRequest
     * @param loginCallback
     * @param offlineTimeStore
     */
    public static void setLoginDependencies(RequestParams loginRequest, LoginCallback loginCallback,
                                            ApiClient offlineTimeStore) {
        // These are held statically rather than sent as extras, and each call replaces the values
        // from the previous one.
        LoginBindPhoneActivity.loginRequest = loginRequest;
        LoginBindPhoneActivity.loginCallback = loginCallback;
        LoginBindPhoneActivity.offlineTimeStore = offlineTimeStore;
    }

    public static void setResultHandler(Handler resultHandler) {
        LoginBindPhoneActivity.resultHandler = resultHandler;
    }

    private void initJsCallback() {
        jsCallback = new JsCallback() {
            // The annotation is what makes this method callable from the page's JavaScript.
            @JavascriptInterface
            public void bindMobilePhoneSucess() {
                Toast.makeText(LoginBindPhoneActivity.this, "恭喜，绑定成功!", Toast.LENGTH_LONG).show();
                // The login is posted to the UI thread because WebView bridge calls arrive on a
                // background thread, and bindAndLogin starts activities and drives dialogs.
                if ("phone".equals(from)) {
                    // 开始登陆
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindAndLogin(response, loginRequest, userPsw, userName, loginCallback);
                        }
                    });
                } else if ("plate".equals(from)) {
                    // Sends an empty message whose what is 10000 to the handler set by
                    // setResultHandler.
                    resultHandler.sendEmptyMessage(10000);
                }
                // Runs right after the branch, possibly before the posted login runnable executes,
                // and also for an unrecognised "from" value.
                finish();
            }
        };
    }

    /**
     * 绑定并登录
     */

    @SuppressWarnings("unchecked")
    private void bindAndLogin(String response, RequestParams loginRequest, String userPsw,
                              String userName, LoginCallback loginListener) {
        // onLoginEnd comes first to dismiss the waiting dialog from the original attempt. An
        // unparseable response is reported as a network error.
        loginListener.onLoginEnd();
        LoginResult loginResult = (LoginResult) new LoginRequester().parse(loginRequest, response);
        if (loginResult == null) {
            loginListener.onLoginError("网络错误");
            return;
        }
        loginResult.setPassword(userPsw);
        // The offline time is requested for every parsed result, before the code is checked, so
        // failures request it too.
        recordOfflineTime(loginResult);
        String code = loginResult.getCode();
        // "0" reports success, clears the device failure count and remembers the username. "-12"
        // and "-18" open the device-reset page with an empty plateType and still report a failure,
        // so the error dialog also appears. Every other code is a plain failure.
        switch (code) {
            case "0":
                loginListener.onLoginSuccess(loginResult);
                DeviceLoginHelper.clearFailCount();
                UserInfoManager.getInstance().setDeviceUserName(userName);
                break;
            case "-12":
            case "-18":
                // 跳转到解除设备界面
                Intent intent = new Intent(this, LoginResetDeviceActivity.class);
                intent.putExtra("userName", userName);
                intent.putExtra("plateType", "");
                startActivity(intent);
                loginListener.onLoginFail(loginResult);
                break;
            default:
                loginListener.onLoginFail(loginResult);
                break;
        }
    }

    /**
     * 获取离线时间
     */

    private void recordOfflineTime(LoginResult loginResult) {
        // The uid is added to the shared OFFLINE_TIME params. The request is only sent when the
        // client resolves a URL and the uid is not null.
        RequestParams params = ApiUrl.OFFLINE_TIME;
        params.addParam("uid", loginResult.getUid());
        if (offlineTimeStore.getRequestUrl(params) != null && loginResult.getUid() != null) {
            JsonRequest offlineTimeRequest = new JsonRequest(Request.Method.POST, offlineTimeStore, params,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            // 处理结果
                            if (response != null) {

                                String str = (String) response;
                                if (str != null) {
                                    try {
                                        JSONObject json = new JSONObject(str);
                                        // A response with code "1" stores result as
                                        // offline_use_time, and any other code stores 480. For
                                        // example, {"code":"1","result":600} stores 600, and
                                        // {"code":"0"} stores 480. JSON or network errors are only
                                        // logged and leave the stored value unchanged.
                                        if ("1".equals(json.optString("code"))) {
                                            // 成功
                                            long userTime = json.optLong("result");
                                            AppConfig.getInstance().setLong("offline_use_time", userTime);
                                        } else {
                                            AppConfig.getInstance().setLong("offline_use_time", 480L);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Logger.error("offlinetime", e.getMessage().toString());
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("get offlinetime", error.toString());
                }
            });
            // Queued asynchronously, so the stored value changes after the login callback has
            // already run.
            BaseVolleyApplication.getInstance().addToRequestQueue(offlineTimeRequest);
        }
    }

    /**
     * 如果可以返回前一个界面则返回, 不可以则关闭
     */
    private void goBackOrFinish() {
        // Navigates back through the page history first, and only finishes when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
