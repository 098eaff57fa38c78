package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

/**
 * 学习卡支付
 */
public interface StudyCardPayment {

    interface StudyCardPayCallback {
        /**
         * 用学习卡支付；结果发给 handler：what 为 1 时 obj 为接口返回内容，为 0 时请求失败
         */
        void pay(Context context, Handler handler, String baseUrl, String userId, String cardNum);
    }
}
