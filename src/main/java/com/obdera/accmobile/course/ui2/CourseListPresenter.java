/*
 * Loads the user's purchased course list for a CourseListener view and reports the outcome back to
 * it. The constructor registers the presenter on the default EventBus, and release() unregisters
 * it, so each presenter has to be released once its view is done with it. destroy() and
 * loadCourses() call straight through to release() and loadCourseList().
 */
package com.obdera.accmobile.course.ui2;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.listener.CourseListener;
import com.obdera.accmobile.player.request.HistoryUploadRequest;
import com.obdera.accmobile.player.util.PlayHistoryUploader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CourseListPresenter {
	private Context context;
	private RequestParams subjectType;
	private CourseRequest request;
	private CourseListener view;

	public CourseListPresenter(Context context, CourseListener view) {
		super();
		this.context = context;
		this.view = view;
		EventBus.getDefault().register(this);
	}

	// 加载已购课程
	public void loadCourseList() {
		// Without a device token only a toast is shown: no request is sent, no "refresh_end" event
		// is posted and no view callback runs.
		if (!TextUtils.isEmpty(AppState.getDeviceToken())) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				subjectType = CourseRequestType.SUBJECT_LIST;
				request = new CourseRequest(subjectType, new ResponseCallback() {

					@Override
					public void onResponse(ApiResponse apiResponse) {
						// Posted before the result is checked, so "refresh_end" fires on success
						// and failure alike.
						EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");
						if (apiResponse != null && apiResponse.isSuccess()) {
							List list = apiResponse.getResult();
							if (list == null) {
								// A successful response with a null list is handled like a
								// failure, with error code "405".
								view.onError("405");
							} else {
								PlayHistoryUploader.uploadHistoryIfOnline(new HistoryUploadRequest.ResultListener() {
									@Override
									public void onSuccess() {
									}

									@Override
									public void onFailure() {
									}
								});
								// The history upload is started and the view gets the list right
								// away, without waiting for the upload's empty callbacks.
								view.onSuccess(list);
							}
						} else {
							view.onError("405");
						}
					}

				});
				request.execute();

				// Runs right after request.execute(), independently of the course response; its
				// callbacks do nothing.
				PlayHistoryUploader.uploadSubjectHistory("", new PlayHistoryUploader.UploadCallback() {
					@Override
					public void onSuccess() {

					}
					@Override
					public void onFailure() {

					}
				});
			} else {
				EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");
				// Offline gives error "404" and still posts "refresh_end".
				view.onError("404");
			}
		} else {
			ToastUtil.show(context, "登录信息失效，请退出重新登录");
		}
	}

	 public void release() {
	        EventBus.getDefault().unregister(this);
	        this.request = null;
	        this.subjectType = null;
	    }

	public void loadCourses() {
		loadCourseList();
	}

	public void destroy() {
		release();
	}
}
