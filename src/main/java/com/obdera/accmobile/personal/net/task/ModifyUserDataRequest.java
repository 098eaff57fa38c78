package com.obdera.accmobile.personal.net.task;

import com.obdera.accmobile.personal.util.RequestResultListener;
import com.obdera.framework.net.HttpSender;

import org.json.JSONObject;

import java.util.Map;

/**
 * 修改个人资料（头像、昵称、性别）：把参数 POST 到地址；返回 code 为 1 时把原文交给 onResult，
 * 否则把 msg 交给 onFail
 */
public class ModifyUserDataRequest {

    private final String url;
    private final Map<String, String> params;
    private RequestResultListener<String> listener;

    public ModifyUserDataRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void setListener(RequestResultListener<String> listener) {
        this.listener = listener;
    }

    public void start() {
        if (url == null) {
            fail("no address");
            return;
        }
        HttpSender.send(HttpSender.POST, url, params, new HttpSender.Handler<String>() {
            @Override
            public String parse(String body) {
                return body;
            }

            @Override
            public void onResult(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    fail(e.toString());
                    return;
                }
                if ("1".equals(json.optString("code"))) {
                    if (listener != null) {
                        listener.onResult(body);
                    }
                } else {
                    fail(json.optString("msg"));
                }
            }

            @Override
            public void onError(String message) {
                fail(message);
            }
        });
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onFail(message);
        }
    }
}
