/*
 * Receives WeChat SDK callbacks and turns a login response into an EventBus event. onCreate and
 * onNewIntent hand the launching intent to the SDK object, which calls back onReq or onResp.
 * onResp notifies observers of callbackUri and posts the auth code on tag "wx_login_code", or an
 * empty string for any non-OK error code. It then logs the result and finishes the activity.
 */
package com.obdera.accmobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static Uri callbackUri = Uri.parse("content://observer/wxcallback");

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wxApi == null) {
            // The app id comes from the "wxappid" config property and is used both to create and
            // to register the API.
            wxApi = WXAPIFactory.createWXAPI(this,
                    ConfigManager.getInstance().getProperties().getProperty("wxappid"), false);
            wxApi.registerApp(ConfigManager.getInstance().getProperties()
                    .getProperty("wxappid"));
        }
        wxApi.handleIntent(getIntent(), this);
        handleAuthIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("weibo", req.toString());
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {

        int result = 0;
        // Observers of callbackUri are told of every response, before its error code is examined.
        this.getContentResolver().notifyChange(callbackUri, null);
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                try {
                    // The cast assumes an auth response; any other response type throws here, the
                    // exception is caught, and nothing is posted.
                    String callbackCode = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(callbackCode, "wx_login_code");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                // Subscribers receive an empty string for every code other than ERR_OK.
                EventBus.getDefault().post("", "wx_login_code");
                break;
        }
        Logger.info("WXEntryActivity--微信回调消息",
                "code" + resp.errCode + "result" + result);
        this.finish();
    }

    private void handleAuthIntent(Intent intent){
        final SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == 0){
        }
    }
}
