package com.obdera.pay.request;

import com.obdera.pay.channel.AccountPayment;

/**
 * 账户支付请求：服务器确认扣款成功才回调 onPaySuccess
 */
public class PayRequest {

    public interface PayRequestCallback {
        void onPaySuccess();

        void onPayFailed();
    }

    public interface PayStateCallback extends PayRequestCallback {
    }

    public interface PayResultListener extends PayRequestCallback {
    }

    private final AccountPayment.PayCallback payment;
    private PayRequestCallback callback;

    public PayRequest(AccountPayment.PayCallback payment) {
        this.payment = payment;
    }

    public void setCallback(PayRequestCallback callback) {
        this.callback = callback;
    }

    public void setListener(PayRequestCallback listener) {
        this.callback = listener;
    }

    public void start() {
        payment.pay(new AccountPayment.PayResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onPaySuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onPayFailed();
                }
            }
        });
    }

    public void execute() {
        start();
    }
}
