/*
 * Fetches point test start times for a video and posts point test answers and wrong answers to the
 * exam API, queued through BaseApplication.addToRequestQueue. requestStartTimes fills pointTests,
 * startTimes and backTimes and notifies the PointTestListener; the submit methods read the
 * currentPointTest field or a passed test. Each network method does nothing when offline, and each
 * request carries an MD5 pkey over ids, the app version, the current time and a session key, plus
 * ltime, time, version, platformSource and random fields.
 */
package com.obdera.accmobile.player.pointtest;

import android.app.Activity;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointTestManager {

	private Activity activity;
	/**
	 * Pager checked by isPagerShowing; this class never creates it.
	 */
	public PointTestPager pointTestPager;
	private Handler handler;
	/**
	 * Parallel lists: index i of pointTests, startTimes and backTimes comes from the same server
	 * item.
	 */
	public ArrayList<PointTest> pointTests;
	public ArrayList<Integer> startTimes;
	public ArrayList<Integer> backTimes;
	/**
	 * Test whose id and type submitErrors and buildErrorJson read; it must be set before they run.
	 */
	PointTest currentPointTest;
	private PointTestListener listener;
	/**
	 * Sent as cwID and mapped through CourseBuyChecker to the site course id.
	 */
	private String courseId;
	
	public PointTestManager(Activity activity, String courseId, Handler handler) {
		this.activity = activity;
		this.courseId = courseId;
		this.handler = handler;

	}

	/**
	 * 构建所有题目答案的JSON
	 *
	 * @param result
	 */
	public static String buildResultJson(ArrayList<QuestionResult> result) {
		// Builds {"questions":[...]} with one object per result; an empty list gives an empty
		// array, while any exception, a null list included, leaves the array unattached and
		// returns "{}".
		JSONObject resultJson = new JSONObject();
		JSONArray questionJsonArray = new JSONArray();
		try {
			for (QuestionResult questionResult : result) {
				JSONObject questionJson = new JSONObject();
				questionJson.put("questionID", questionResult.getQuestionId());
				questionJson.put("userAnswer", questionResult.getUserAnswer());
				questionJson.put("rightAnswer", questionResult.getRightAnswer());
				questionJson.put("userScore", questionResult.getUserScore());
				questionJson.put("score", questionResult.getScore());
				questionJson.put("splitScore", questionResult.getSplitScore());
				questionJson.put("quesType", questionResult.getQuesType());
				questionJsonArray.put(questionJson);
			}
			resultJson.put("questions", questionJsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson.toString();
	}

	/**
	 * The passed test shadows the field of the same name; offline, nothing is sent.
	 */
	public void saveResult(final PointTest currentPointTest, String resultStr) {
		if (NetworkUtil.isConnected(activity)) {
			Properties properties = ConfigManager.getInstance().getProperties();
			String url = properties.getProperty("examapi")
					+ "/mapi/classroom/versionm/record/savePointTestQzResult";
			StringRequestWithBody stringRequest = new StringRequestWithBody(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The reply is only parsed and logged; no state changes from it.
					try {
						JSONObject jsonObject = new JSONObject(response);
						Logger.debug("url", response);
						int code = jsonObject.optInt("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					try {
						Logger.debug("url", error.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			try {
				Map<String, String> params = stringRequest.getParams();
				// The same time string goes into the hash and the time parameter, so it is
				// computed once.
				String time = DateUtil.format(new Date());
				String ltime = AppPreferences.getInstance().getLoginTime();
				String sessionKey = AppPreferences.getInstance().getSessionKey();
				String modelKey = AppState.getUserId();
				String version = DeviceUtil.getVersionName(activity);

				// Hash order is user id, test id, "1", version, time, the PERSONAL_KEY3 property
				// and session key.
				String pkey = Md5Util.md5(modelKey + currentPointTest.getTestId()
						+ "1" + version + time + properties.getProperty("PERSONAL_KEY3") + sessionKey);
				params.put("userID", modelKey);
				params.put("cwID", courseId);
				params.put("testID", currentPointTest.getTestId());
				params.put("pointOpenType", currentPointTest.getOpenType());
				params.put("siteCourseID", CourseBuyChecker.getSiteCourseId(courseId));
				params.put("questionsInfo", resultStr);
				params.put("pkey", pkey);
				params.put("ltime", ltime);
				params.put("time", time);
				params.put("version", version);
				params.put("platformSource", "1");
				params.put("random", String.valueOf(new Random().nextLong()));
			} catch (AuthFailureError authFailureError) {
				authFailureError.printStackTrace();
			}
			BaseApplication.getInstance().addToRequestQueue(stringRequest);
		}

	}

	public static String buildResultData(ArrayList<QuestionResult> result) {
		return buildResultJson(result);
	}

	/** 提交本次做错的题 */
	public void saveWrongResults(ArrayList<QuestionResult> wrongResults) {
		// Delegates to submitErrors, so null or empty lists are ignored and currentPointTest must
		// already be set.
		submitErrors(wrongResults);
	}

	public void setListener(PointTestListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends a GET whose parameters StringUtil.buildUrl appends to the URL.
	 */
	public void requestStartTimes(String cwareId, String videoId, String isMobileClass) {
		Logger.debug("requestPointTest", "requestPointTest");
		if (NetworkUtil.isConnected(activity)) {
			String time = DateUtil.format(new Date());
			String ltime = AppPreferences.getInstance().getLoginTime();
			String sessionKey = AppPreferences.getInstance().getSessionKey();
			Random random = new Random();
			Properties properties = ConfigManager.getInstance().getProperties();
			// Signature covers cwareId, videoId, "1", version, time, the PERSONAL_KEY3 property
			// and session key, in that order.
			String keyStr = cwareId + videoId+ "1"
					+ DeviceUtil.getVersionName(activity) + time + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3")
					+ sessionKey;
			String pkey = Md5Util.md5(keyStr);
			Map map = new HashMap();
			map.put("cwareID", cwareId);
			map.put("videoID", videoId);
			map.put("pkey", pkey);
			map.put("ltime", ltime);
			map.put("time", time);
			map.put("isMobileClass", isMobileClass);
			map.put("version", DeviceUtil.getVersionName(activity));
			map.put("platformSource", "1");
			map.put("random", String.valueOf(random.nextLong()));

			String url =StringUtil.buildUrl(properties.getProperty("examapi")
							+ "/mapi/classroom/versionm/cware/getPointTestStartTime", map);

			Logger.debug("url", url);

			StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject root = new JSONObject(response);
						int code = root.optInt("code");
						// Only code 1 with a pointTestTimeList key counts as success; other codes,
						// parse errors and network errors leave the lists as they were and the
						// listener uncalled.
						if (code ==1 && root.has("pointTestTimeList")) {
							JSONArray pointTestArray = root.optJSONArray("pointTestTimeList");
							int count = pointTestArray.length();
							// An empty list keeps the lists from an earlier call, yet the listener
							// is still notified below.
							if (count > 0) {
								// A non-empty reply replaces all three lists rather than appending
								// to them.
								pointTests= new ArrayList<PointTest>();
								startTimes = new ArrayList<Integer>();
								backTimes = new ArrayList<Integer>();
								for (int i = 0; i < count; i++) {
									JSONObject pointTestJson = pointTestArray.getJSONObject(i);
									PointTest pointTest = new PointTest();
									pointTest.setPointName(pointTestJson.optString("pointName"));
									pointTest.setTestId(pointTestJson.optString("testID"));
									pointTest.setOpenType(pointTestJson.optString("pointOpenType"));
									// Start time goes both into the PointTest and startTimes; a
									// missing number becomes 0 through optInt.
									pointTest.setStartTime(pointTestJson.optInt("pointTestStartTime"));
									startTimes.add(pointTestJson.optInt("pointTestStartTime"));
									backTimes.add(pointTestJson.optInt("backTime"));
									pointTests.add(pointTest);
								}
							}
							if (listener != null) {
								listener.onComplete();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					try {
						Logger.debug("url", error.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			BaseApplication.getInstance().addToRequestQueue(stringRequest);
		}
	}


	/**
	 * 上传错题
	 *
	 * @param questions
	 *            错题列表，为空时不提交
	 */
	protected void submitErrors(final ArrayList<QuestionResult> questions
	) {
		// Returns before building any request when the list is null or empty or the device is
		// offline.
		if (questions == null
				|| questions.isEmpty()) {
			return;
		}
		if (!NetworkUtil.isConnected(activity)) {
			return;
		}

		Properties properties = ConfigManager.getInstance().getProperties();

		String url = properties.getProperty("examapi")
				+ properties.getProperty("EXAM_QZ_SAVE_ERROR_QUESTIONS");

		StringRequestWithBody stringRequest = new StringRequestWithBody(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				if (StringUtil.isNotEmpty(s)) {
					try {
						JSONObject jsonRoot = new JSONObject(s);
						Logger.info("PointTestExam", jsonRoot.optString("msg"));
						// A non-empty reply whose code is not 1 shows a toast; empty replies are
						// ignored.
						if (jsonRoot.optInt("code") != 1) {
							ToastUtil.show(activity, "收藏失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					Logger.debug("url", error.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			Map map = stringRequest.getParams();

			String time = DateUtil.format(new Date());
			String ltime = AppPreferences.getInstance().getLoginTime();
			String sessionKey = AppPreferences.getInstance().getSessionKey();
			String version = DeviceUtil.getVersionName(activity);
			String random = String.valueOf(new Random().nextLong());
			String userID = AppState.getUserId();

			// Built once because the exact string hashed into pkey is also sent as errorQuestions.
			String errorQuestions = buildErrorJson(questions);
			// Here the secret comes from AppPreferences.getPersonalKey, not the PERSONAL_KEY3
			// property; hash order is user id, error JSON, "1", version, time, that key and
			// session key.
			String pkey = AppPreferences.getInstance().getPersonalKey();
			pkey = Md5Util.md5(userID + errorQuestions
					+ "1" + version + time + pkey + sessionKey);

			map.put("pkey", pkey);
			map.put("ltime", ltime);
			map.put("time", time);
			map.put("platformSource", "1");
			map.put("version", version);
			map.put("userID", userID);
			map.put("errorQuestions", errorQuestions);
			// bizType is the current test's point type, for example 2 for open type "z".
			map.put("bizType", "" + currentPointTest.getPointType());
			map.put("random", random);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(stringRequest);

	}
	/**
	 * True only when a pager exists and its isShowing flag is set.
	 */
	public boolean isPagerShowing() {
		boolean result = false;
		if (pointTestPager != null && pointTestPager.isShowing)
			result = true;
		return result;
	}

	public String buildErrorJson(
			ArrayList<QuestionResult> questions) {
		JSONObject root = new JSONObject();
		JSONArray questionsArray = new JSONArray();
		// Looked up once and shared by every entry, as is recordID, the current test's id.
		String courseRate = CourseBuyChecker.getSiteCourseId(courseId);
		try {
			for (QuestionResult questionResult : questions) {
				JSONObject questionObj = new JSONObject();
				questionObj.put("siteCourseID", courseRate);
				questionObj.put("questionID", questionResult.getQuestionId());
				questionObj.put("userAnswer", questionResult.getUserAnswer());
				questionObj.put("recordID", currentPointTest.getTestId());
				questionsArray.put(questionObj);
			}
			root.put("errors", questionsArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root.toString();
	}
}
