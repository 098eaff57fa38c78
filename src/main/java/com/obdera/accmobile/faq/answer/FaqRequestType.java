/*
 * Names each FAQ service call and also holds that call's parameters. Callers store values with
 * addParam, and FaqRequestHelper reads them back through getParams. Each constant exists only
 * once, so its map is shared by every request of that type and keeps its values until they are
 * cleared or replaced.
 */
package com.obdera.accmobile.faq.answer;

import com.obdera.framework.http.params.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum FaqRequestType implements RequestParams, com.obdera.framework.http.request.RequestParams {

	// ****************************************相关答疑接口****************************************
	UPDATE_FAQ_ISREAD("答疑相关 更新该条信息已读接口"), // 答疑相关 更新该条信息已读接口
	GET_CHECK_ISREAD("答疑相关 获取学习工具中答疑板是否有提示信息"), // 答疑相关 获取学习工具中答疑板是否有提示信息
	GET_OTHER_QA("答疑相关 获取相关问答接口"), //  答疑相关 获取相关问答接口
	FAQ_BORAD("答疑板"), // 答疑相关 获取课程答疑板信息
	FAQ_USERQUESTION("用户答疑信息"),
	FAQ_CATEGORY("提问类别"), // 答疑相关 获取答疑板下分类信息
	FAQ_CAPTER("章节选择"), // 答疑相关 章节选择接口
	FAQ_ANSWER_TIME("答疑回复时间"), // 答疑相关 获取预计回复接口
	FAQ_ISVOICE("是否支持语音"), // 答疑相关 获取是否支持语音接口
	FAQ_EXAM_QUESTION("查看原题"), // 答疑相关 获取原题接口
	FAQ_GETFAQLIST("答疑详情"), //  答疑相关 获取答疑记录接口
	FAQ_UPLOAD_IMAGE("上传图片"), //  答疑相关 上传图片的返回地址
	FAQ_FREE_COUNT("免费答疑次数"), //  答疑相关 请求答疑免费次数
	FAQ_MAIN_URL("答疑版主界面"), //  获取答疑板版主界面 接口
	FAQ_ABOUT_URL("相关答疑"), //  答疑相关获取相关答疑接口
	FAQ_MY_URL("我的答疑"),
	FAQ_QUESTION_INFO_URL("题目答疑"), //  答疑相关获取原题回答相关接口
	FAQ_SCAN("扫一扫答疑"), //  答疑相关扫一扫获取信息接口
	FAQ_ESSE("答疑精华"),

	MAJOR("所有辅导"),

	;

	private String description;

	/** 请求参数 */
	private Map<String, String> params;

	private String label;

	FaqRequestType(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * After addParam has run, this returns the stored map itself, so clearing it affects later
	 * requests. Before that it returns a new empty map each time, and writes to that map are lost.
	 */
	@Override
	public Map<String, String> getParams() {
		return params == null ? new HashMap<String, String>() : params;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void addParam(String key, String value) {
		try {
			// The map is created on first use; removing the key before putting it works the same
			// as a plain put, which replaces the value.
			if (params == null) {
				params = new HashMap<String, String>();
			}
			if (params.containsKey(key)) {
				params.remove(key);
			}
			params.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
