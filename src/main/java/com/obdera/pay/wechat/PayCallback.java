package com.obdera.pay.wechat;

/**
 * 微信支付下单开始与结束
 */
public interface PayCallback extends LoadingCallback {
}
