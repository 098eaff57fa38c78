/*
 * Shows a web page for binding a mobile number to the user from the "user" extra, whose uid goes
 * into the URL. createTitleBar reads the extras and builds the URL, so it must run before webUrl
 * and onSetView use them. When the page calls bindMobilePhoneSucess through the bridge, a toast
 * appears. Depending on the "from" extra, the stored loginCallback then completes login on the UI
 * thread or the stored handler gets message 10000, and the activity finishes.
 */
package com.obdera.accmobile.login.ui;

import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.X5JSWebActivity;

/**
 * 登录绑定手机
 */
public class LoginBindPhoneActivity extends X5JSWebActivity {
    /**
     * from picks the bridge branch: "phone" uses loginCallback, "plate" uses handler, anything
     * else only toasts and finishes.
     */
    private String title, bindUrl, from;
    private LoginUser user;
    /**
     * Static, so a value persists across instances; each is null-checked before use.
     */
    private static LoginCallback loginCallback;
    private static Handler handler;

    @Override
    public ActivityTitleBar createTitleBar() {
        TitleBarWeb titleBar = new TitleBarWeb(this);
        title = getIntent().getStringExtra("title");
        user = (LoginUser) getIntent().getSerializableExtra("user");
        from = getIntent().getStringExtra("from");
        // The base address is the "memberapi" property, with the user's uid appended as a query
        // parameter.
        bindUrl = ConfigManager.getInstance().getProperties().getProperty("memberapi") + "/mobilewap/wap/bangding/bindMobile.shtm?uid=" + user.getUid();
        // 给关闭按钮添加监听
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // 给返回按钮添加监听
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Back steps through web history first and finishes only at the first page; the
                // close button always finishes.
                goBackOrFinish();
            }
        });
        return titleBar;
    }

    @Override
    protected void onSetView() {
        // 给标题栏设置文字
        titleBar.getTitleView().setText(title);
    }

    @Override
    protected String webUrl() {
        return WebUrlHelper.buildWebUrl(bindUrl);
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    // 设置js回调
    @Override
    protected void setJSFunction() {
        setupJsBridge();
    }

    private void setupJsBridge() {
        jsInterface = new ShareBridge() {

            @JavascriptInterface
            public void bindMobilePhoneSucess() {
                Toast.makeText(LoginBindPhoneActivity.this, "恭喜，绑定成功!", Toast.LENGTH_LONG).show();
                if ("phone".equals(from)) {
                    // JavaScript interface methods run off the UI thread, so the callback, which
                    // shows dialogs, is posted to it.
                    LoginBindPhoneActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (loginCallback != null) {
                                handleBindResult(user, loginCallback);
                            }
                        }
                    });

                } else if ("plate".equals(from) && handler != null) {
                    handler.sendEmptyMessage(10000);
                }
                // finish is called at once; a runnable already posted still runs afterward.
                finish();
            }
        };
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void saveUserId(LoginUser user) {
        LoginApi.saveUid(user.getUid());
    }

    /**
     * onFinish closes the loading dialog and the uid is saved first; then the server code picks
     * the path: "0" succeeds and records the account, "-12" or "-18" opens
     * LoginResetDeviceActivity and reports failure, any other code reports failure.
     */
    private void handleBindResult(LoginUser user, LoginCallback callback) {
        callback.onFinish();
        this.saveUserId(user);
        switch (user.getCode()) {
            case "0":
                callback.onSuccess(user);
                LoginHelper.requestUserLoginTimes();
                // The device model is stored as the login account only after onSuccess and the
                // login-times request.
                AppPreferences.getInstance().setLoginAcc(
                        user.getDeviceModel());
                break;
            case "-12":
            case "-18":
                //账号在另外一个设备登录
                LoginResetDeviceActivity.start(this, user.getDeviceModel(), "");
                callback.onFailure(user);
                break;
            default:
                callback.onFailure(user);
                break;
        }
    }
}
