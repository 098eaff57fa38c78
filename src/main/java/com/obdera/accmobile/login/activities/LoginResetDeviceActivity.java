/*
 * Loads the device-unbinding page in the X5 web activity. The userName and plateType extras are
 * added to RESET_DEVICE params and built into the URL. When the page calls clearDeviceSucess, a
 * toast asks the user to log in again and the screen finishes.
 */
package com.obdera.accmobile.login.activities;

import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.widget.ResetDeviceTitleBar;
import com.obdera.accmobile.login.api.request.ResetDeviceParams;
import com.obdera.accmobile.login.api.request.ResetDeviceUrlBuilder;
import com.obdera.baseui.activity.title.TitleBarView;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.js.JsCallback;

/**
 * 功能：使用X5内核加载解除设备绑定的webview
 * 
 */
public class LoginResetDeviceActivity extends X5JSWebActivity {

    private String userName;
    private String plateType;

    @Override
    protected void setJSFunction() {
        jsCallback = new JsCallback() {
            // Annotated so the page's JavaScript can call it; it then toasts and finishes the
            // screen.
            @JavascriptInterface
            public void clearDeviceSucess() {
                ToastUtil.showToast(LoginResetDeviceActivity.this, "解除设备成功，请重新登录");
                finish();
            }
        };
    }

    @Override
    public TitleBarView createTitleBar() {
        return new ResetDeviceTitleBar(this);
    }

    @Override
    protected void onSetView() {
        // The extras are read here, and webUrl builds its URL from them, so they must be read
        // before the URL is requested.
        userName = getIntent().getStringExtra("userName");
        plateType = getIntent().getStringExtra("plateType");
    }

    @Override
    protected String setTitle() {
        // No title text is supplied; the ResetDeviceTitleBar is used as built.
        return null;
    }

    @Override
    protected String webUrl() {
        // userName and plateType are added to the shared RESET_DEVICE params; an empty plateType,
        // as sent by LoginBindPhoneActivity, is still added.
        RequestParams params = ResetDeviceParams.RESET_DEVICE;
        params.addParam("userName", userName);
        params.addParam("plateType", plateType);
        String url =  new ResetDeviceUrlBuilder(this)
                .buildUrl(params);
        return WebUrlHelper.formatUrl(url);
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }
}
