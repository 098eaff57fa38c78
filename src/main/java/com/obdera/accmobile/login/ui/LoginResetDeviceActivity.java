/*
 * Web screen for releasing a user's device binding. start passes userName and plateType as extras
 * and onSetView copies them into fields. webUrl puts them into the RESET_DEVICE request params and
 * builds the page URL from that same object. The page reports back through a bridge registered
 * under the name returned by jsFunction. The fields must be filled before webUrl runs; otherwise
 * null values are added as params.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;

/**
 * 类描述:重置设备
 */
public class LoginResetDeviceActivity extends X5JSWebActivity {

    private String userName;
    private String plateType;

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    public static void start(Context context, String userName, String plateType) {
        Intent intent = new Intent(context, LoginResetDeviceActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("plateType", plateType);
        context.startActivity(intent);
    }

    @Override
    protected String webUrl() {
        // RESET_DEVICE is one shared object, so its map is cleared first. This keeps values from
        // an earlier launch from staying in it. getUrl is then handed this same object with only
        // the two params set here.
        RequestParams params = LoginUrlType.RESET_DEVICE;
        params.getParamMap().clear();
        params.addParam("userName", userName);
        params.addParam("plateType", plateType);
        return WebUrlHelper.buildUrl(LoginUrlProvider.getInstance().getUrl(LoginUrlType.RESET_DEVICE));
    }

    @Override
    protected void onSetView() {
        userName = getIntent().getStringExtra("userName");
        plateType = getIntent().getStringExtra("plateType");
    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        // Pages must call the bridge methods under this name.
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void clearDeviceSucess() {
                ToastUtil.showToast(LoginResetDeviceActivity.this, "解除设备成功，请重新登录");
                LoginResetDeviceActivity.this.finish();
            }
            @JavascriptInterface
            public void faceRecognition() {
                // This callback only shows a toast and takes no further action.
                ToastUtil.showToast(LoginResetDeviceActivity.this, "人脸识别");
            }
        };
    }


    @Override
    protected String setTitle() {
        return null;
    }
}
