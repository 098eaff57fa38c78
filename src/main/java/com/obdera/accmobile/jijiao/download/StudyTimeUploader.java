/*
 * Uploads the stored study time history for a user from the constructor, reusing ExamPointRequest
 * for the XML POST. The body comes from HistoryXmlBuilder over the user's history cursor. A parsed
 * code of "1" marks that history as uploaded; other outcomes go to the optional callback as
 * failure.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.service.PlayProgressService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.Map;

/**
 * 上传课程学习时长
 * 
 *
 */
public class StudyTimeUploader {

	private final String tag = "UploadTimePoint";
	private String userId;
	private ResultCallback<Map<String, String>> callback;

	/**
	 * The request is queued in the constructor, so this is set afterwards. Volley delivers results
	 * on the main thread, so a callback set in the same main-thread step is in place before either
	 * listener runs.
	 */
	public void setCallback(ResultCallback<Map<String, String>> callback) {
		this.callback = callback;
	}

	private Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String,String>>() {

		@Override
		public void onResponse(Map<String, String> map) {
			if ("1".equals(map.get("code"))) {
				// 本次时长记录已同步，标记
				PlayProgressService.markHistoryUploaded(userId);
				if (null != callback) {
					callback.onSuccess(map);
				}
				Logger.info(tag, "同步学习时长成功");
			} else {
				Logger.error(tag, "同步学习时长失败");
				if (null != callback) {
					callback.onFailure();
				}
			}
		}

	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(tag, "同步学习时长失败");
			if (null != callback) {
				callback.onFailure();
			}
		}
	};

	public StudyTimeUploader(Context context, String userId) {
		this.userId = userId;
		// 本地网络可用且时长有记录才发出请求
		if (NetworkUtil.isNetworkAvailable(context)
				&& PlayProgressService.hasHistory(UserPrefs.getUid())) {
			Cursor cursor = PlayProgressService.getHistoryCursor(userId);
			String url = Uri.parse("http://edu-api.example/MobileApi/JxjyUpload/SetHistory")
					.buildUpon().toString();
			ExamPointRequest request = new ExamPointRequest(url,
					successListener, errorListener);
			String paramXml = HistoryXmlBuilder.buildHistoryXml(context, false, cursor);
			
			Log.d("test", paramXml+"");
			
			request.setParams(new String[] { paramXml });
			// The same tag names both the log entries and the queued request.
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		}
	}
}
