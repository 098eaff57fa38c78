package com.obdera.accmobile.jijiao.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.Option;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

/**
 * The notice shown when a subject opens ("JIJIAO_API" + "JIJIAO_COURSE_INFO"): title, content,
 * type and isGotoCenter. An answer without a notice gives empty texts.
 */
public class CourseInfoRequest extends Request<Option> {

    private final ResultCallback<Option> callback;

    public CourseInfoRequest(Context context, NavItem subject, ResultCallback<Option> callback,
                             Response.ErrorListener errorListener) {
        super(Method.GET, buildUrl(subject), errorListener);
        this.callback = callback;
    }

    private static String buildUrl(NavItem subject) {
        ConfigManager config = ConfigManager.getInstance();
        return Uri.parse(config.getProperty("JIJIAO_API") + config.getProperty("JIJIAO_COURSE_INFO")).buildUpon()
                .appendQueryParameter("studyID", subject == null ? "" : subject.getId())
                .appendQueryParameter("uid", UserPrefs.getUid())
                .appendQueryParameter("agentID", UserPrefs.getAgentId())
                .appendQueryParameter("platformSource", "1")
                .build().toString();
    }

    @Override
    protected Response<Option> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            Option option = new Option();
            option.setTitle(json.optString("title"));
            option.setContent(json.optString("content"));
            option.setType(json.optString("type"));
            option.setIsGotoCenter(json.optString("isGotoCenter"));
            return Response.success(option, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Option option) {
        if (callback != null) {
            callback.onSuccess(option);
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        super.deliverError(error);
        if (callback != null) {
            callback.onFailure();
        }
    }
}
