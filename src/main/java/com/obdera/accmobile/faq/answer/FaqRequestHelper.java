/*
 * Turns a FaqRequestType, and the values stored on it, into request addresses and signed parameter
 * maps for the FAQ service. getUrl serves the GET types and appends the parameters to the address,
 * while getExtraUrl serves the POST types and returns the bare address. Every address joins the
 * "faqapi" base property to a path property chosen per type. getParams builds the field map,
 * including a pkey: the MD5 of a per-type concatenation of request values, platform, version,
 * time, ltime and the PERSONAL_KEY3 property.
 */
package com.obdera.accmobile.faq.answer;

import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.http.params.BaseRequestHelper;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FaqRequestHelper extends BaseRequestHelper {

	/**
	 * Returns the shared helper, created lazily by the holder class; this class declares no fields
	 * of its own.
	 */
	public static FaqRequestHelper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static class InstanceHolder {
		private static final FaqRequestHelper INSTANCE = new FaqRequestHelper();
	}

	public String getUrl(RequestParams requestParams) {

		String url = null;
		// The RequestParams passed in must be a FaqRequestType; any other implementation throws
		// ClassCastException here.
		FaqRequestType requestType = (FaqRequestType) requestParams;
		String faqapiUrl = properties.getProperty("faqapi");
		switch (requestType) {

		case GET_CHECK_ISREAD: // 答疑相关 获取学习工具中答疑板是否有提示信息
			url = faqapiUrl + properties.getProperty("GET_CHECK_ISREAD");
			break;
		case GET_OTHER_QA: //  答疑相关 获取相关问答接口
			url = faqapiUrl + properties.getProperty("GET_OTHER_QA");
			break;
		case FAQ_BORAD: //  答疑相关 获取课程答疑板信息
			url = faqapiUrl
                    + properties.getProperty("FAQ_COURSE_BOARD_INTERFACE");
			break;
		case FAQ_CATEGORY: //  答疑相关 获取答疑板下分类信息
			url = faqapiUrl
                    + properties.getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
			break;
		case FAQ_CAPTER: //  答疑相关 章节选择接口
			url = faqapiUrl
                    + properties.getProperty("FAQ_COURSE_CATEGORY_CHAPTER_INTERFACE");
			break;
		case FAQ_EXAM_QUESTION: //  答疑相关 获取原题接口
			url = faqapiUrl + properties.getProperty("FAQ_GET_QUESTION_DETAIL");
			break;
		case FAQ_GETFAQLIST: //  答疑相关 获取答疑记录接口
			url = faqapiUrl
                    + properties.getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
			break;
		case FAQ_UPLOAD_IMAGE: //  答疑相关 上传图片的返回地址
			url = faqapiUrl + properties.getProperty("FAQ_PICTURE_URL_INTERFACE");
			break;
		case FAQ_FREE_COUNT: //  答疑相关 请求答疑免费次数
			url = faqapiUrl + properties.getProperty("FAQ_FREE_CONUNT");
			break;
		case FAQ_MAIN_URL: //答疑版主界面
			url = faqapiUrl
                    + properties.getProperty("FAQ_COURSE_QUELIST_INTERFACE");
			break;
		case FAQ_ABOUT_URL: // 获取相关答疑
			url = faqapiUrl
                    + properties.getProperty("FAQ_COURSE_ABOUT_INTERFACE");
			break;
		case FAQ_MY_URL: // 我的答疑
			url = faqapiUrl + properties.getProperty("FAQ_COURSE_MY_INTERFACE");
			break;
		case FAQ_QUESTION_INFO_URL: // 答疑相关获取原题回答相关接口
			url = faqapiUrl
                    + properties.getProperty("FAQ_COURSE_QUESTION_INTERFACE");
			break;
		case FAQ_ESSE: // 答疑相关获取答疑精华参数 接口
			url = faqapiUrl + properties.getProperty("FAQ_ESSE");
			break;
		case MAJOR: //辅导相关 获取所有辅导列表 接口
			url = faqapiUrl
                    + properties.getProperty("COURSE_MAJOR_INTERFACE");
			break;

		// A type with no case here, such as the POST types served by getExtraUrl or
		// FAQ_USERQUESTION, leaves url null and only logs the miss.
		default:
			AppLogger.log(">>>>>>>>>>>>获取url地址失败");
			break;
		}

		// The parameters go on the query string, so each call builds a fresh pkey, time and random
		// value.
		url = StringUtil.appendParams(url, getParams(requestParams));
		AppLogger.log(">>>>>>>>>>>>requestUrl=" + url);
		return url;

	}

	/**
	 * Address for the POST types only; the parameters are not appended because FaqRequestFactory
	 * sends getParams as the body.
	 */
	public String getExtraUrl(RequestParams requestParams) {

		String url = null;
		FaqRequestType requestType = (FaqRequestType) requestParams;
		String faqapiUrl = properties.getProperty("faqapi");
		switch (requestType) {

		case UPDATE_FAQ_ISREAD: //答疑相关  更新该条信息已读接口
			url = faqapiUrl + properties.getProperty("UPDATE_FAQ_ISREAD");
			break;
		case FAQ_ANSWER_TIME: //  答疑相关 获取预计回复接口
			url = faqapiUrl + properties.getProperty("FAQ_GET_AUDITIME");
			break;
		case FAQ_ISVOICE: //  答疑相关 获取是否支持语音接口
			url = faqapiUrl
                    + properties.getProperty("FAQ_IF_SUPPORT_VOICE_INTERFACE");
			break;
		case FAQ_SCAN: // 答疑相关扫一扫获取信息接口
			url = faqapiUrl
                    + properties.getProperty("FAQ_SCAN");
			break;

		// Any other type keeps url null, and the log line below still prints it.
		default:
			AppLogger.log(">>>>>>>>>>>>获取url地址失败");
			break;
		}

		AppLogger.log(">>>>>>>>>>>>requestUrl=" + url);
		return url;

	}

	/**
	 * Builds a new map on every call. The values read first are shared by whichever case runs. The
	 * map is a HashMap, so the order of the puts does not fix the order in which the fields are
	 * sent.
	 */
	public Map<String, String> getParams(RequestParams requestParams) {

		Map<String, String> params = new HashMap<String, String>();
		FaqRequestType requestType = (FaqRequestType) requestParams;
		// Appended to the hashed string in every case below.
		String key = properties.getProperty("PERSONAL_KEY3");
		// A new value on each call; it can be negative, so the string may start with a minus sign,
		// and only some cases send it.
		String faqRandom = String.valueOf(new Random().nextLong());
		String appVersionName = DeviceUtil.getVersionName(BaseApplication.context);
		// These are two different preference values: getLtime feeds the hashes, while every ltime
		// field that is sent carries getFaqLtime.
		String ltime = AppPreferences.getInstance().getLtime();
		String faqLtime = AppPreferences.getInstance().getFaqLtime();
		// One timestamp per call serves as both a hash term and the time field, so the two match
		// within a request.
		String times = DateUtil.format(new Date());
		String uid = AppState.getUid();
		// Sent as platformSource and hashed in every case but MAJOR. appFlag is put before the
		// switch, so every type carries it, including types with no case.
		String platformReal = "1";
		params.put("appFlag", "1");
		switch (requestType) {
		case UPDATE_FAQ_ISREAD: //答疑相关 更新该条信息已读接口
			// The hash order is faqID, platform, version, time, ltime, key. With faqID "7" and
			// version "3.1" the string starts "713.1", and any change of order or term changes the
			// pkey.
			String faqIDs = requestType.getParams().get("faqID");
			String faqCodes = faqIDs + platformReal + appVersionName + times
                    + ltime + key;
			String faqpkeys = Md5Util.md5(faqCodes);

			params.put("faqID", faqIDs);
			params.put("ltime", faqLtime);
			params.put("pkey", faqpkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);

			break;
		case GET_CHECK_ISREAD: //答疑相关 获取学习工具中答疑板是否有提示信息 接口
			// eduSubjectID is hashed before courseEduID. A value missing from the map reads as
			// null, so concatenation writes the text "null" into the hash while the field itself
			// is put as null.
			String courseEduID = requestType.getParams().get("courseEduID");
			String eduSubjectID = requestType.getParams().get("eduSubjectID");
			String faqIsUpdatesCodes = uid + eduSubjectID + courseEduID
                    + platformReal + appVersionName + times + ltime + key;
			String faqupdatekeys = Md5Util.md5(faqIsUpdatesCodes);

			params.put("courseEduID", courseEduID);
			params.put("eduSubjectID", eduSubjectID);
			params.put("ltime", faqLtime);
			params.put("pkey", faqupdatekeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("userID", uid);
			params.put("version", appVersionName);

			break;
		case GET_OTHER_QA: //  答疑相关 获取相关问答接口
			// Unlike the cases above, ltime is left out of this hash, though faqLtime is still
			// sent.
			String faq_id = requestType.getParams().get("faqID");
			String getotherQACodes = faq_id + platformReal + appVersionName
                    + times + key;
			String getotherQAkeys = Md5Util.md5(getotherQACodes);
			params.put("faqID", faq_id);
			params.put("ltime", faqLtime);
			params.put("pkey", getotherQAkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);

			break;
		case FAQ_BORAD: //  答疑相关 获取课程答疑板信息
			String subjectID = requestType.getParams().get("subjectID");
			String faqboardkeycode = uid + subjectID + platformReal
                    + appVersionName + times + ltime + key;
			String faqboardkeyparams = Md5Util.md5(faqboardkeycode);
			params.put("ltime", faqLtime);
			params.put("platformSource", platformReal);
			// siteID is sent but is not part of the hash.
			params.put("siteID", FrameworkHolder.getSiteId());
			params.put("subjectID", subjectID);
			params.put("time", times);
			params.put("version", appVersionName);
			params.put("pkey", faqboardkeyparams);
			params.put("uid", uid);

			break;
		case FAQ_USERQUESTION: // 答疑相关 用户答疑信息
			String updateFaqID = requestType.getParams().get("updateFaqID");
			String boardID = requestType.getParams().get("boardID");
			String size = requestType.getParams().get("size");
			String faquserboardcode = uid + boardID + platformReal
                    + appVersionName + times + ltime + key;
			String faquserboardkeys = Md5Util.md5(faquserboardcode);
			// updateFaqID is optional: it is sent only when present and is never hashed, and size
			// is sent under the name count.
			if (updateFaqID != null) {
				params.put("updateFaqID", updateFaqID);
			}
			params.put("boardID", boardID);
			params.put("count", size);
			params.put("ltime", faqLtime);
			params.put("pkey", faquserboardkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("uid", uid);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_CATEGORY: //  答疑相关 获取答疑板下分类信息
			String categoryBoardID = requestType.getParams().get("boardID");
			String faqcategorycode = categoryBoardID + platformReal
                    + appVersionName + times + ltime + key;
			String faqcategorykeys = Md5Util.md5(faqcategorycode);
			params.put("boardID", categoryBoardID);
			params.put("ltime", faqLtime);
			params.put("pkey", faqcategorykeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_CAPTER: //  答疑相关 章节选择接口
			// baseBoradID is hashed first and is sent under the name listID.
			String baseBoradID = requestType.getParams().get("baseBoradID");
			String categoryID = requestType.getParams().get("categoryID");
			String faqchaptercode = baseBoradID + categoryID + platformReal
                    + appVersionName + times + ltime + key;
			String faqchapterkeys = Md5Util.md5(faqchaptercode);
			params.put("categoryID", categoryID);
			params.put("listID", baseBoradID);
			params.put("ltime", faqLtime);
			params.put("pkey", faqchapterkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_EXAM_QUESTION: //  答疑相关 获取原题接口
			String questionID = requestType.getParams().get("questionID");
			// Here key comes before ltime, the reverse of the earlier cases.
			String faqquestioncode = questionID + platformReal
                    + appVersionName + times + key + ltime;
			String faqquestionkeys = Md5Util.md5(faqquestioncode);
			params.put("ltime", faqLtime);
			params.put("pkey", faqquestionkeys);
			params.put("platformSource", platformReal);
			params.put("questionID", questionID);
			params.put("time", times);
			params.put("version", appVersionName);

			break;
		case FAQ_GETFAQLIST: //  答疑相关 获取答疑记录接口
			String siteCourseID = requestType.getParams().get("siteCourseID");
			String qNo = requestType.getParams().get("qNo");
			String topicID = requestType.getParams().get("topicID");
			String listFaqID = requestType.getParams().get("faqID");
			String listUserID = requestType.getParams().get("userID");
			// A literal "null" string is treated as empty. With qNo "null" and siteCourseID "12",
			// the hash starts "121" ("" + "12" + platform "1") and QNo is sent blank.
			if ("null".equals(qNo)) {
				qNo = "";
			}
			String faqlistcode = qNo + siteCourseID + platformReal
                    + appVersionName + times + key;
			String faqlistkeys = Md5Util.md5(faqlistcode);
			// topicID, userID and faqID are sent only together and only when topicID is non-empty;
			// none of them is hashed.
			if (!StringUtil.isEmpty(topicID)) {
				params.put("topicID", topicID);
				params.put("userID", listUserID);
				params.put("faqID", listFaqID);
			}
			params.put("QNo", qNo);
			params.put("pkey", faqlistkeys);
			params.put("platformSource", platformReal);
			params.put("siteCourseID", siteCourseID);
			params.put("time", times);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_UPLOAD_IMAGE: //  答疑相关 上传图片的返回地址
			// No request value is hashed here, and the string starts with the timestamp.
			String faquploadcode = times + platformReal + appVersionName
                    + key + ltime;
			String faquploadkeys = Md5Util.md5(faquploadcode);
			params.put("ltime", faqLtime);
			params.put("pkey", faquploadkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);

			break;
		case FAQ_FREE_COUNT: //  答疑相关 请求答疑免费次数
			String faqfreecode = uid + times + platformReal + appVersionName
                    + key + ltime;
			String faqfreekeys = Md5Util.md5(faqfreecode);
			params.put("ltime", faqLtime);
			params.put("pkey", faqfreekeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("uid", uid);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_MAIN_URL: //答疑版主界面
			// The board id is read under the key boradId and is not hashed. courseID goes out
			// twice, as eduSubjectID and courseID, and faqID and noAnswerfaqIDs are sent empty.
			String boradId = requestType.getParams().get("boradId");
			String courseID = requestType.getParams().get("courseID");
			String mainType = requestType.getParams().get("type");
			String faqmaincode = uid + platformReal + appVersionName + times
                    + key;
			String faqmainkeys = Md5Util.md5(faqmaincode);
			params.put("boardID", boradId);
			params.put("faqID", "");
			params.put("noAnswerfaqIDs", "");
			params.put("eduSubjectID", courseID);
			params.put("courseID", courseID);
			params.put("type", mainType);
			params.put("pkey", faqmainkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("userID", uid);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_ABOUT_URL: // 获取相关答疑
			String aboutSerachID = requestType.getParams().get("serachID");
			String aboutType = requestType.getParams().get("type");
			String faqaboutcode = uid + aboutSerachID + platformReal
                    + appVersionName + times + key;
			String faqaboutkeys = Md5Util.md5(faqaboutcode);
			params.put("serachID", aboutSerachID);
			params.put("pkey", faqaboutkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("userID", uid);
			params.put("version", appVersionName);
			params.put("type", aboutType);
			params.put("random", faqRandom);

			break;
		case FAQ_MY_URL: // 我的答疑
			// Same fields and hash as FAQ_ABOUT_URL; only the type, and so the address, differs.
			String mySerachID = requestType.getParams().get("serachID");
			String myType = requestType.getParams().get("type");
			String faqmycode = uid + mySerachID + platformReal
                    + appVersionName + times + key;
			String faqmykeys = Md5Util.md5(faqmycode);
			params.put("serachID", mySerachID);
			params.put("pkey", faqmykeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("userID", uid);
			params.put("version", appVersionName);
			params.put("type", myType);
			params.put("random", faqRandom);

			break;
		case FAQ_QUESTION_INFO_URL: // 答疑相关获取原题回答相关接口
			// Reads QNo with a capital Q, unlike FAQ_GETFAQLIST, which reads qNo and checks it for
			// "null".
			String infoQNo = requestType.getParams().get("QNo");
			String infoSiteCourseID = requestType.getParams().get("siteCourseID");
			String faqinfocode = infoQNo + infoSiteCourseID + platformReal
                    + appVersionName + times + key;
			String faqinfokeys = Md5Util.md5(faqinfocode);
			params.put("QNo", infoQNo);
			params.put("siteCourseID", infoSiteCourseID);
			params.put("pkey", faqinfokeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);
			params.put("random", faqRandom);

			break;
		case FAQ_ESSE: // 答疑相关获取答疑精华参数 接口
			String esseSubjectID = requestType.getParams().get("subjectID");
			String isFree = requestType.getParams().get("isFree");
			// Only subjectID is hashed; isFree and siteID are sent unsigned, and the other id
			// fields go out empty.
			String faqessecode = esseSubjectID + platformReal
                    + appVersionName + times + key;
			String faqessekeys = Md5Util.md5(faqessecode);
			params.put("boardID", "");
			params.put("chapterNum", "");
			params.put("eduSubjectID", esseSubjectID);
			params.put("faqIDs", "");
			params.put("isFree", isFree);
			params.put("pkey", faqessekeys);
			params.put("platformSource", platformReal);
			params.put("questionID", "");
			params.put("siteID", FrameworkHolder.getSiteId());
			params.put("time", times);
			params.put("version", appVersionName);

			break;
		case MAJOR: //辅导相关 获取所有辅导列表 接口
			// The hash is the literal "0" followed by time, ltime and key, with no platform or
			// version, and uid and seltype are sent empty.
			String majorkeys = Md5Util.md5("0" + times + ltime + key);
			params.put("ltime", AppPreferences.getInstance().getFaqLtime());
			params.put("pkey", majorkeys);
			params.put("time", times);
			params.put("uid", "");
			params.put("seltype", "");
			params.put("deviceID", "0");

			break;
		case FAQ_ANSWER_TIME: //  答疑相关 获取预计回复接口
			String answerBoardID = requestType.getParams().get("boardID");
			// uid is read again from AppState for both the hash and userID, and time comes before
			// platform in this hash.
			String faqanswercode = AppState.getUid() + answerBoardID + times
                    + platformReal + appVersionName + key + ltime;
			String faqanswerkeys = Md5Util.md5(faqanswercode);
			params.put("ltime", faqLtime);
			params.put("boardID", answerBoardID);
			params.put("pkey", faqanswerkeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("userID", AppState.getUid());
			params.put("version", appVersionName);

			break;
		case FAQ_ISVOICE: //  答疑相关 获取是否支持语音接口
			String voiceBoardID = requestType.getParams().get("boardID");
			// key precedes ltime here, as in FAQ_EXAM_QUESTION.
			String faqvoicecode = voiceBoardID + platformReal + appVersionName
                    + times + key + ltime;
			String faqvoicekeys = Md5Util.md5(faqvoicecode);
			params.put("boardID", voiceBoardID);
			params.put("ltime", AppPreferences.getInstance().getFaqLtime());
			params.put("pkey", faqvoicekeys);
			params.put("platformSource", platformReal);
			params.put("time", times);
			params.put("version", appVersionName);

			break;
		// A type with no case, such as FAQ_SCAN, gets a map holding only appFlag.
		default:
			break;
		}
		return params;

	}

}
