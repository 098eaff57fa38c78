package com.obdera.pay.wechat;

/**
 * 微信支付下单期间的进度显示
 */
public interface PayProgressCallback {

    void showProgress();

    void hideProgress();
}
