/*
 * Deserialises a whole response string with Gson into one bean type per method, then returns it as
 * a one-element list cast to S. On a Gson or cast failure, the error is printed and logged and an
 * empty list is returned. ResponseParser treats a non-empty list as success, so the list's size is
 * the success signal. Gson returns null for an empty input string, and that null is still added,
 * giving a list of size one.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.accmobile.course.entity.gsonbean.AppointmentEntity;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 使用gson解析请求的结果
 * 
 */
public class GsonResponseParser<S> {

	/**
	 * 日志标识
	 */
	private static final String TAG = GsonResponseParser.class.getSimpleName();

	/**
	 * 解析获取临时目录返回的json 数据
	 */
	public List<S> parseTempEntity(String response) {
		// The list starts empty so that a failed parse returns an empty list rather than null.
		List<S> temps = new ArrayList<>();
		try {
			TempEntity tempEntity = new Gson().fromJson(response, TempEntity.class);
			// Unchecked cast: the caller's S must be compatible with TempEntity, or later use
			// fails with ClassCastException.
			temps.add((S)tempEntity);
		} catch (Exception e) {
			e.printStackTrace();
			// The message is also sent to the app logger under TAG, besides the stack trace.
			Logger.error(TAG,"解析异常:"+e.getMessage());
		}

		return temps;
	}


	/**
	 * 解析服务器上提交数据的结果
	 */
	public List<S> parseSubmitResponse(String response) {
		List<S> submitResponses = new ArrayList<>();
		try {
			// ResponseParser uses this same method for three different request paths, so all of
			// them share the SubmitResponseEntity shape.
			SubmitResponseEntity submitResponse = new Gson().fromJson(response, SubmitResponseEntity.class);
			submitResponses.add((S)submitResponse);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG,"解析异常:"+e.getMessage());
		}

		return submitResponses;
	}


	/**
	 * 解析获取辅导科目的提示语
	 */
	public List<S> parseEdusubjectPrompt(String response) {
		List<S> edusubjectPromps = new ArrayList<>();
		try {
			// A new Gson instance is built on every call, and no state is shared between calls.
			EdusubjectPrompt edusubjectPrompt  = new Gson().fromJson(response, EdusubjectPrompt.class);
			edusubjectPromps.add((S)edusubjectPrompt);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG,"解析异常:"+e.getMessage());
		}
		return edusubjectPromps;
	}


	/**
	 * 解析预约列表
	 */
	public List<S> parseAppointment(String response) {
		List<S> appointmentEntitys = new ArrayList<>();
		try {
			// The whole response maps onto one AppointmentEntity, and any list of appointments
			// lives inside that bean.
			AppointmentEntity appointmentEntity  = new Gson().fromJson(response, AppointmentEntity.class);
			appointmentEntitys.add((S)appointmentEntity);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG,"解析异常:"+e.getMessage());
		}
		return appointmentEntitys;
	}


	/**
	 * 获取上课通知
	 */
	public List<S> parseClassMessage(String response) {
		List<S> classMessageEntityList = new ArrayList<>();
		try {
			// Same pattern as the other methods: one ClassMessageEntity wrapped in a
			// single-element list.
			ClassMessageEntity classMessageEntity  = new Gson().fromJson(response, ClassMessageEntity.class);
			classMessageEntityList.add((S)classMessageEntity);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG,"解析异常:"+e.getMessage());
		}
		return classMessageEntityList;
	}

	/**
	 * 获取错题集列表
	 */
	public List<S> parseErrataList(String response) {
		List<S> errataListEntityList = new ArrayList<>();
		try {
			// Same pattern: one ErrataListEntity, or an empty list if deserialisation throws.
			ErrataListEntity errataListEntity  = new Gson().fromJson(response, ErrataListEntity.class);
			errataListEntityList.add((S)errataListEntity);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG,"解析异常:"+e.getMessage());
		}
		return errataListEntityList;
	}
}
