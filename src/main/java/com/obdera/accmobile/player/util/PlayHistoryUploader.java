/*
 * Sends unsynced play history to the course API and, for one subject, requests the online history
 * once the upload succeeds. uploadSubjectHistory checks the network, then calls
 * uploadHistoryIfOnline, and on its success sends a HISTORY_ONLINE request. Each failure path
 * shown here ends in onFailure.
 */
package com.obdera.accmobile.player.util;

import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.BuyRecordDao;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.HistoryRequest;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.player.request.HistoryUploadRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * 提交
 */

public class PlayHistoryUploader {
    /**
     * The listener must be non-null: onFailure is called when sync is off or no unsynced lessons
     * exist.
     */
    public static void uploadHistoryIfOnline(final HistoryUploadRequest.ResultListener listener) {
        if (AppState.isSyncing()) {
            // 如果设置了听课同步
            List<Lesson> lessons = PlayHistoryDao.getUnsyncedHistory();
            if (null != lessons && lessons.size() > 0) {
                // The history uses the same JSON format as HistoryUploader, through
                // BuyRecordDao.toHistoryJson.
                String head = BuyRecordDao.toHistoryJson(lessons);
                Logger.verbose("history", head);
                RequestParams params = CourseRequestType.UPLOAD_HISTORY_ONLINE;
                params.addParam("history", head);
                String url = new CourseApi().getUrl(params);
                // The URL and the form map both come from CourseApi, built from the same params
                // object that carries history.
                Map<String, String> paramsMap = new CourseApi().getParams(params);
                new HistoryUploadRequest(url, paramsMap, listener).execute();
            } else {
                listener.onFailure();
            }
        } else {
            listener.onFailure();
        }
    }

    public static void uploadSubjectHistory(final String subjectId, final UploadCallback callback) {
        if (NetworkUtil.isConnected(BaseVolleyApplication.context)) {
            uploadHistoryIfOnline(new HistoryUploadRequest.ResultListener() {
                @Override
                public void onSuccess() {
                    RequestParams params = CourseRequestType.HISTORY_ONLINE;
                    // A null or empty subject id is sent as an empty eduSubjectID.
                    if (TextUtils.isEmpty(subjectId)) {
                        params.addParam("eduSubjectID", "");
                    } else {
                        params.addParam("eduSubjectID", subjectId);
                    }
                    new HistoryRequest(params, new ResponseCallback<Object>() {

                        // Success is reported for any response delivered here, without inspecting
                        // its content.
                        @Override
                        public void onResponse(ApiResponse<Object> objectApiResponse) {
                            callback.onSuccess();
                        }
                    }).execute();
                }

                @Override
                public void onFailure() {
                    // A failed upload skips the history request entirely.
                    callback.onFailure();
                }
            });
        } else {
            callback.onFailure();
        }

    }


    /**
     * Result callback for uploadSubjectHistory.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }
}
