package com.obdera.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.resources.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习卡支付：输入卡号后交给服务器扣款，返回 code 为 1 才算支付成功
 */
public class RechargeHelper {

    /**
     * 支付结果；页面实现其中用到的方法
     */
    public interface RechargeCallback {
        default void onPaySuccess() {
        }

        default void onPayError() {
        }

        default void onRechargeSuccess() {
        }

        default void onRechargeFailed() {
        }
    }

    private final Activity activity;
    private final StudyCardPayment.StudyCardPayCallback payment;
    private RechargeCallback callback;

    public RechargeHelper(Activity activity, StudyCardPayment.StudyCardPayCallback payment) {
        this.activity = activity;
        this.payment = payment;
    }

    public void setCallback(RechargeCallback callback) {
        this.callback = callback;
    }

    public void start(String baseUrl, String userId) {
        recharge(baseUrl, userId);
    }

    public void payStudyCard(String baseUrl, String userId) {
        recharge(baseUrl, userId);
    }

    /**
     * 弹出卡号输入框，确定后发起学习卡支付
     */
    public void recharge(final String baseUrl, final String userId) {
        final EditText input = new EditText(activity);
        input.setHint(R.string.libs_b_study_card_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.libs_b_study_card_title)
                .setView(input)
                .setNegativeButton(R.string.libs_b_cancel, null)
                .setPositiveButton(R.string.libs_b_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cardNum = input.getText().toString().trim();
                        if (TextUtils.isEmpty(cardNum)) {
                            Toast.makeText(activity, R.string.libs_b_study_card_hint, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        payment.pay(activity, resultHandler, baseUrl, userId, cardNum);
                    }
                })
                .show();
    }

    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean paid = false;
            String message = null;
            if (msg.what == 1 && msg.obj instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    paid = "1".equals(json.optString("code"));
                    message = json.optString("msg", null);
                } catch (JSONException e) {
                    paid = false;
                }
            }
            if (!paid && !TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            if (callback == null) {
                return;
            }
            if (paid) {
                callback.onPaySuccess();
                callback.onRechargeSuccess();
            } else {
                callback.onPayError();
                callback.onRechargeFailed();
            }
        }
    };
}
