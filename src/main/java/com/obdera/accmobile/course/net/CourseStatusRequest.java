package com.obdera.accmobile.course.net;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

/**
 * Whether a lesson may be downloaded on this device: the answer's code 1 carries downLoad (1
 * open) and distanceDay (days until it opens).
 */
public class CourseStatusRequest extends JsonObjectRequest {

    public CourseStatusRequest(String deviceId, String cwId, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(Method.GET, buildUrl(deviceId, cwId), null, listener, errorListener);
    }

    private static String buildUrl(String deviceId, String cwId) {
        ConfigManager config = ConfigManager.getInstance();
        return Uri.parse(config.getProperty("courseapi") + config.getProperty("COURSE_DOWNLOAD_STATUS")).buildUpon()
                .appendQueryParameter("deviceID", deviceId == null ? "" : deviceId)
                .appendQueryParameter("cwID", cwId == null ? "" : cwId)
                .appendQueryParameter("userID", AppState.getServerUrl())
                .appendQueryParameter("platformSource", "1")
                .build().toString();
    }
}
