/*
 * Turns FAQ JSON into a one-element list with Gson, using the response class that matches each
 * call and casting it to the caller's type parameter.
 */
package com.obdera.accmobile.faq.answer;

import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.faq.reponse.CheckIsReadResponse;
import com.obdera.accmobile.faq.reponse.UpdateFaqIsReadResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FaqResponseParser<S> {

	/**
	 * 解析学习工具中答疑板是否有未读信息
	 */
	public List<S> parseCheckIsReadResponse(String str) {
		List<S> list = new ArrayList<S>();
		// An exception is logged and the list is returned empty rather than null, so
		// FaqResponseHandler reports a failure.
		try {
			Gson gson = new Gson();
			list.add((S) gson.fromJson(str, CheckIsReadResponse.class));
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.log(">>>>>>>>>>解析异常:" + e.getMessage());
		}
		return list;
	}

	/**
	 * 更新该条信息已读状态
	 */
	public List<S> parseUpdateFaqIsReadResponse(String str) {
		List<S> list = new ArrayList<S>();
		try {
			Gson gson = new Gson();
			list.add((S) gson.fromJson(str, UpdateFaqIsReadResponse.class));
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.log(">>>>>>>>>>解析异常:" + e.getMessage());
		}
		return list;

	}

}
