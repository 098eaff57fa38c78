package com.obdera.pay.wxpay;

import com.obdera.pay.wechat.LoadingCallback;

/**
 * 微信支付下单开始与结束
 */
public interface WxPayCallback extends LoadingCallback {
}
