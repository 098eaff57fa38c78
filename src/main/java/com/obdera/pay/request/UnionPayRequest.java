package com.obdera.pay.request;

import android.app.Activity;
import android.widget.Toast;

import com.obdera.pay.channel.UnionPayment;
import com.obdera.resources.R;

/**
 * 银联支付：创建银联订单后由银联支付控件付款，付款后 verifyPayment 向服务器校验。
 * 本机没有银联支付控件，订单创建后按未支付结束
 */
public class UnionPayRequest {

    public interface UnionPayRequestCallback {
        /** 服务器确认订单已支付 */
        void onPayOrderSuccess();

        void onUnionPayFailed();

        /** 页面自行确认支付时使用 */
        default void onVerifySuccess() {
        }
    }

    public interface UnionPayResultListener {
        /** 服务器确认订单已支付 */
        void onUnionPaySuccess();

        void onPayRejected();

        /** 页面自行确认支付时使用 */
        default void onPaymentCompleted() {
        }
    }

    private final Activity activity;
    private final UnionPayment.UnionPayCallback payment;
    private UnionPayRequestCallback callback;
    private UnionPayResultListener listener;
    private boolean verifyDone;

    public UnionPayRequest(Activity activity, UnionPayment.UnionPayCallback payment) {
        this.activity = activity;
        this.payment = payment;
    }

    public void setCallback(UnionPayRequestCallback callback) {
        this.callback = callback;
    }

    public void setListener(UnionPayResultListener listener) {
        this.listener = listener;
    }

    public void execute() {
        start();
    }

    public void start() {
        payment.pay(new Result() {
            @Override
            public void onSuccess(String tranNum) {
                if (tranNum != null && tranNum.length() > 0) {
                    Toast.makeText(activity, R.string.libs_b_union_plugin_missing, Toast.LENGTH_LONG).show();
                }
                failed();
            }
        });
    }

    /**
     * 银联控件回报付款后向服务器校验；只采用服务器的第一次答复
     */
    public void verifyPayment() {
        verifyDone = false;
        payment.notifyPayment(new Result() {
            @Override
            public void onNotifySuccess() {
                if (verifyDone) {
                    return;
                }
                verifyDone = true;
                if (callback != null) {
                    callback.onPayOrderSuccess();
                }
                if (listener != null) {
                    listener.onUnionPaySuccess();
                }
            }

            @Override
            public void onNotifyFailure() {
                if (verifyDone) {
                    return;
                }
                verifyDone = true;
                failed();
            }
        });
    }

    private void failed() {
        if (callback != null) {
            callback.onUnionPayFailed();
        }
        if (listener != null) {
            listener.onPayRejected();
        }
    }

    private class Result implements UnionPayment.UnionPayResultCallback {
        @Override
        public void onSuccess(String tranNum) {
        }

        @Override
        public void onFailure() {
            failed();
        }

        @Override
        public void onNotifySuccess() {
        }

        @Override
        public void onNotifyFailure() {
        }
    }
}
