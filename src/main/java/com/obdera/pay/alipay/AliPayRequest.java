package com.obdera.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

/**
 * 支付宝支付：取得签名订单后交给支付宝，按支付宝的结果码回调。
 * 9000 成功，8000/6004 处理中，6001 用户取消，其余失败
 */
public class AliPayRequest {

    public interface AliPayRequestCallback {
        void onPaySuccess();

        void onPayPending();

        void onPayFail();

        void onPayCancel();
    }

    public interface AliPayResultListener {
        void onPaySucceeded();

        void onPayProcessing();

        void onPayRejected();

        void onPayCanceled();
    }

    private final Activity activity;
    private final AliPayment.AliPayCallback payment;
    private AliPayRequestCallback callback;
    private AliPayResultListener listener;

    public AliPayRequest(Activity activity, AliPayment.AliPayCallback payment) {
        this.activity = activity;
        this.payment = payment;
    }

    public void setCallback(AliPayRequestCallback callback) {
        this.callback = callback;
    }

    public void setListener(AliPayResultListener listener) {
        this.listener = listener;
    }

    public void execute() {
        start();
    }

    public void start() {
        payment.pay(new AliPayment.AliPayResultCallback() {
            @Override
            public void onSuccess(final String orderInfo) {
                if (orderInfo == null || orderInfo.length() == 0) {
                    deliver("4000");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        H5PayResultModel result = new PayTask(activity).h5Pay(orderInfo, true);
                        deliver(result == null ? "4000" : result.getResultCode());
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                deliver("4000");
            }
        });
    }

    private void deliver(final String resultCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = resultCode == null ? "" : resultCode;
                switch (code) {
                    case "9000":
                        if (callback != null) {
                            callback.onPaySuccess();
                        }
                        if (listener != null) {
                            listener.onPaySucceeded();
                        }
                        break;
                    case "8000":
                    case "6004":
                        if (callback != null) {
                            callback.onPayPending();
                        }
                        if (listener != null) {
                            listener.onPayProcessing();
                        }
                        break;
                    case "6001":
                        if (callback != null) {
                            callback.onPayCancel();
                        }
                        if (listener != null) {
                            listener.onPayCanceled();
                        }
                        break;
                    default:
                        if (callback != null) {
                            callback.onPayFail();
                        }
                        if (listener != null) {
                            listener.onPayRejected();
                        }
                        break;
                }
            }
        });
    }
}
