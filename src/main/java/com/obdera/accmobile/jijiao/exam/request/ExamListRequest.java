package com.obdera.accmobile.jijiao.exam.request;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.util.ConfigManager;

import java.util.Map;

/**
 * The exam papers open to the user ("JIJIAO_API" + "JIJIAO_EXAM_LIST"); the answer is XML.
 */
public class ExamListRequest extends StringRequest {

    public ExamListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
                           Map<String, String> params) {
        super(Method.GET, buildUrl(params), listener, errorListener);
    }

    private static String buildUrl(Map<String, String> params) {
        ConfigManager config = ConfigManager.getInstance();
        Uri.Builder builder = Uri.parse(config.getProperty("JIJIAO_API") + config.getProperty("JIJIAO_EXAM_LIST")).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
