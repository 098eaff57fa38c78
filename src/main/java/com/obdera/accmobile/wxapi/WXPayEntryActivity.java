/*
 * Shows the outcome of a WeChat payment and republishes it inside the app. onCreate sets up the
 * page, builds the SDK object with the pay app id and hands it the launching intent; onNewIntent
 * repeats the hand-off for later intents. For pay responses, onResp maps the error code to a
 * success flag and a reason text, then finishes the activity. It also sends a local broadcast
 * "<package>.action.WXPayResult" with extras "WXPayResult" (boolean) and "WXPayResultMsg"
 * (string).
 */
package com.obdera.accmobile.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.util.ConfigManager;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseModelActivity implements IWXAPIEventHandler {

    /**
     * Read once, when the class is loaded, from the "wxapppayid" config property.
     */
    private static final String payAppId = ConfigManager.getInstance().getProperties().getProperty("wxapppayid");

    private IWXAPI wxApi;
    private TitleBar titleBar;
    private TextView resultText;
    private Context context;
    private boolean paySuccess;//是否支付成功
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // onCreate dereferences titleBar right after super.onCreate, so the base class must have
        // called this method by then.
        context = this;
        titleBar = new TitleBar(context);
        return titleBar;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        resultText = (TextView) findViewById(R.id.tvWXPayResult);
        titleBar.getTitleText().setText("微信支付结果");
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });
        wxApi = WXAPIFactory.createWXAPI(this, payAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXPayEntryActivity", String.format("openId=%s,transaction=%s.", req.openId, req.transaction));
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type are ignored, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Codes map as follows: 0 is success with an empty reason, -2 gives "取消操作", -1 gives
            // "信息错误", and anything else gives "其他错误".
            String earningsReason = "";
            //支付结果
            if (resp.errCode == 0) {
                resultText.setText("微信支付成功!");
                paySuccess = true;
                earningsReason = "";
            } else if(resp.errCode == -2){
                paySuccess = false;
                earningsReason = "取消操作";
            }else if(resp.errCode == -1){
                paySuccess = false;
                earningsReason = "信息错误";
            }else {
                paySuccess = false;
                earningsReason = "其他错误";
                // Only this branch and the success branch write to resultText; codes -1 and -2
                // leave its text unchanged.
                resultText.setText("微信支付失败!" + "错误码:" + String.valueOf(resp.errCode));
            }

            //广播发送支付结果
            finish();
            // finish() only schedules closing, so the broadcast below still goes out; receivers
            // must register for this action, which is built from the package name.
            Intent intent = new Intent(getPackageName()+".action.WXPayResult");
            intent.putExtra("WXPayResult", paySuccess);
            intent.putExtra("WXPayResultMsg", earningsReason);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

    }
}
