package com.obdera.pay.channel;

/**
 * 银联支付：先创建银联订单取得流水号，支付后再向服务器校验
 */
public interface UnionPayment {

    interface UnionPayCallback {
        void pay(UnionPayResultCallback callback);

        void notifyPayment(UnionPayResultCallback callback);
    }

    interface UnionPayResultCallback {
        void onSuccess(String tranNum);

        void onFailure();

        void onNotifySuccess();

        void onNotifyFailure();
    }
}
