/*
 * Sends the two FAQ read-status calls through one shared instance. Each method builds a
 * FaqRequestTask for a single FaqRequestType and resets the task's parameter map. It then adds the
 * call's arguments and executes the task, leaving the reply to the callback.
 */
package com.obdera.accmobile.faq.answer;

import com.obdera.framework.net.response.ResponseCallback;

public class FaqManager {

	private FaqManager() {

	}

	/**
	 * Returns the instance held by InstanceHolder, which the JVM creates the first time that
	 * holder class is used.
	 */
	public static FaqManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static class InstanceHolder {
		private static final FaqManager INSTANCE = new FaqManager();
	}

	/**
     * 答疑相关 更新该条信息已读接口
	 */
	public void updateFaqIsRead(String faqID,
                                ResponseCallback responseCallback) {
		FaqRequestTask faqRequestTask = new FaqRequestTask(
                FaqRequestType.UPDATE_FAQ_ISREAD, responseCallback,
                1); // POST
		// Clears values left over from an earlier call, so only this call's faqID reaches the
		// helper.
		faqRequestTask.getRequestParams().getParams().clear();
		faqRequestTask.getRequestParams().addParam("faqID", faqID);
		faqRequestTask.execute();
	}

	/**
     * 答疑相关 获取学习工具中答疑板是否有提示信息 接口
	 */
	public void getCheckIsRead(String courseEduID, String eduSubjectID,
			String uid, ResponseCallback responseCallback) {
		FaqRequestTask faqRequestTask = new FaqRequestTask(
                FaqRequestType.GET_CHECK_ISREAD, responseCallback,
                0); // GET
		faqRequestTask.getRequestParams().getParams().clear();
		faqRequestTask.getRequestParams().addParam("courseEduID", courseEduID);
		faqRequestTask.getRequestParams().addParam("eduSubjectID", eduSubjectID);
		faqRequestTask.getRequestParams().addParam("userID", uid);
		faqRequestTask.execute();
	}
}
