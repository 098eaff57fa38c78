/*
 * Callback pair for a course request: onSuccess receives the list of CourseDetail results, onError
 * a message string.
 */
package com.obdera.accmobile.course.listener;

import com.obdera.accmobile.course.entity.CourseDetail;

import java.util.List;

public interface CourseListener {

	/**
	 * 请求成功
	 */
	void onSuccess(List<CourseDetail> result);

	/**
	 * 请求错误
	 */
	void onError(String msg);

}
