package com.obdera.pay.alipay;

/**
 * 支付宝支付：先向服务器取得签名后的订单信息
 */
public interface AliPayment {

    interface AliPayCallback {
        void pay(AliPayResultCallback callback);
    }

    interface AliPayResultCallback {
        void onSuccess(String orderInfo);

        void onFailure();
    }
}
