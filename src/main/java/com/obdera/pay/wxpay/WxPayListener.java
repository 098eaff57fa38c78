package com.obdera.pay.wxpay;

/**
 * 微信支付下单结果：订单交给微信为成功，否则失败；支付结果另见 WXPayResult 广播
 */
public interface WxPayListener {

    void onSuccess();

    void onFailure();
}
