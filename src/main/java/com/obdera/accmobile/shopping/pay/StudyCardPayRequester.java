/*
 * Implements StudyCardPayment.StudyCardPayCallback. It sends the card number to the study-card pay
 * URL and reports back through the caller's Handler instead of a callback object. The body is
 * passed on unparsed, so the Handler decides what the response means.
 */
package com.obdera.accmobile.shopping.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.shopping.net.api.ApiManager;
import com.obdera.accmobile.shopping.net.api.OrderH5Page;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.api.RequestApi;
import com.obdera.pay.StudyCardPayment;

public class StudyCardPayRequester implements StudyCardPayment.StudyCardPayCallback {


    /**
     *  学习卡支付，结果通过 handler 发出：what 为 1 时 obj 为返回内容，what 为 0 表示请求失败
     * @param context
     * @param handler
     * @param carNum 卡号
     */
    @Override
    public void pay(Context context, Handler handler, String baseUrl, String userId, String carNum) {

        // carNum is the only parameter added here, on the RequestApi held by
        // OrderH5Page.StudyCardPay.
        RequestApi builder= OrderH5Page.StudyCardPay;
        builder.addParam("carNum", carNum);
        String url = ApiManager.getInstance().getUrl(builder);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Message.obtain takes a message from the shared pool; the raw body, possibly
                // empty, goes in obj.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure the message has what 0 and no obj.
                handler.sendEmptyMessage(0);
            }
        });
        BaseApplication.getInstance().getRequestQueue().add(request);
    }
}
