package com.obdera.accmobile.course.net.request;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.net.api.CourseApiPath;
import com.obdera.accmobile.course.request.ModeRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/**
 * The class-teacher side of a subject: the user's class, the subject's notice, and the pages of
 * errata and shares.
 */
public class ClassMessageRequest {

    private static String corrigendumId = "";

    /** The user's class of the subject; answers one ClassMessageEntity. */
    public static void request(String eduSubjectId, ResponseCallback callback) {
        send(CourseApiPath.GET_CLASS_MESSAGE, eduSubjectId, callback);
    }

    /** The subject's notice; answers one EdusubjectPrompt. */
    public static void requestPrompt(String eduSubjectId, ResponseCallback callback) {
        send(CourseApiPath.GET_EDU_SUBJECT_PROMPT, eduSubjectId, callback);
    }

    @SuppressWarnings("unchecked")
    private static void send(CourseApiPath path, String eduSubjectId, final ResponseCallback callback) {
        path.addParam("eduSubjectID", eduSubjectId);
        new ModeRequest<Object>(path, new RequestListener<Object>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }, 0).execute();
    }

    public static void setCorrigendumId(String id) {
        corrigendumId = id;
    }

    /** The page of one erratum. */
    public static String buildCorrectUrl(String id) {
        return Uri.parse(property("COURSE_ERRATA_DETAIL")).buildUpon()
                .appendQueryParameter("corrigendumID", id)
                .appendQueryParameter("userID", AppState.getServerUrl())
                .build().toString();
    }

    /** The page a shared item opens on, for the site of the app's domain. */
    public static String buildShareUrl(String siteId, String disId, String shareId) {
        return Uri.parse(property("COURSE_SHARE_URL")).buildUpon()
                .appendQueryParameter("siteID", siteId == null ? "" : siteId)
                .appendQueryParameter("disID", disId == null ? "" : disId)
                .appendQueryParameter("shareID", shareId == null ? "" : shareId)
                .build().toString();
    }

    private static String property(String key) {
        Properties properties = ConfigManager.getInstance().getProperties();
        return properties.getProperty("courseapi", "") + properties.getProperty(key, "");
    }
}
