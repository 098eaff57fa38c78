package com.obdera.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * 分享网页到QQ
 */
public class QQHelper {

    public static Tencent tencent;
    public static String appId;
    private final Activity activity;

    public QQHelper(Activity activity, String appId) {
        this.activity = activity;
        QQHelper.appId = appId;
    }

    public void share(String title, String summary, String targetUrl, String imageUrl, String appName,
                      IUiListener listener) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, activity);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        tencent.shareToQQ(activity, params, listener != null ? listener : new QQUiListener() {
            @Override
            protected void onComplete(JSONObject response) {
            }
        });
    }
}
