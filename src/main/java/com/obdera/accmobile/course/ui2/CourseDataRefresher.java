/*
 * Refreshes purchased-course and history data from the server, and only when the network is up and
 * AppState reports syncing. Both requests are started one after the other, and neither waits on
 * the other's result in this code. Each callback only logs success; failures and null responses
 * are ignored.
 */
package com.obdera.accmobile.course.ui2;

import android.content.Context;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.request.HistoryRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

public class CourseDataRefresher {
	private static final String TAG = CourseDataRefresher.class.getSimpleName();
	
	public static void refreshCourseData(Context context) {
		// Both conditions must hold; with no network or no sync, nothing is sent and no callback
		// runs.
		if (NetworkUtil.isNetworkAvailable(context) && AppState.isSyncing()) {
			RequestParams courseParams = CourseRequestType.SUBJECT_LIST_LOGIN;
			courseParams.addParam("isRefresh", "1");
			new CourseRequest(courseParams, new ResponseCallback() {

				@Override
				public void onResponse(ApiResponse response) {
					if (response != null && response.isSuccess()) {
						// Only success is logged; a failure gets no retry and no message.
						Logger.info("accmobile_log", TAG + "buildDataCallBack: 更新已购课程成功");
					}
				}

			}).execute();

			// 请求历史记录数据
			RequestParams historyParams = CourseRequestType.HISTORY_ONLINE;
			historyParams.addParam("eduSubjectID", "");
			new HistoryRequest(historyParams, new ResponseCallback<Object>() {

				@Override
				public void onResponse(ApiResponse<Object> response) {
					if (response != null && response.isSuccess()) {
						Logger.info("accmobile_log", TAG + "buildDataCallBack: 更新历史记录成功");
					}
				}
			}).execute();
		}
	}
}
