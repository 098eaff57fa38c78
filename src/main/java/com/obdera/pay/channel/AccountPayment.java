package com.obdera.pay.channel;

/**
 * 账户余额支付
 */
public interface AccountPayment {

    interface PayCallback {
        void pay(PayResultCallback callback);
    }

    interface PayResultCallback {
        void onSuccess();

        void onFailure();
    }
}
