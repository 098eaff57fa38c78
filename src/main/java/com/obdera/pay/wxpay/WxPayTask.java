package com.obdera.pay.wxpay;

import android.content.Context;

import com.obdera.pay.wechat.WXPayTask;

import java.util.Map;

/**
 * 商品的微信支付：参数为接口地址、签名密钥、商品id、金额、支付类型
 */
public class WxPayTask extends com.obdera.pay.wechat.WxPayTask {

    private WxPayListener listener;

    public WxPayTask(Context context, String wxAppId, WxPayCallback callback) {
        super(context, wxAppId, callback);
    }

    public WxPayTask(Context context, String wxAppId, WxPayListener listener) {
        super(context, wxAppId);
        this.listener = listener;
    }

    @Override
    protected Map<String, String> buildParams(String[] params) {
        return WXPayTask.productParams(params);
    }

    @Override
    protected void onRequestDone(boolean sent) {
        if (listener == null) {
            return;
        }
        if (sent) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
