package com.obdera.accmobile.message.util;

import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.task.StringTask;

/**
 * 以GET取回一个地址的原文
 */
public class StringRequestUtil {

    public interface StringCallback {
        void onError();

        void onSuccess(String response);
    }

    public static void requestString(String url, final StringCallback callback) {
        new StringTask(HttpSender.GET, url, null) {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String error) {
                callback.onError();
            }
        }.execute();
    }
}
