/*
 * Builds a login screen whose input fields come from login-method definitions, either cached per
 * agent through UserDataDao or fetched from the GetLoginType endpoint, with one tab per method
 * when there are several. Pressing login signs the typed values with an MD5 key, sends them to the
 * current method's own URL and parses an XML user list. Several users open a picker that runs a
 * second, per-account login; a single result goes through handleLoginResult, which may instead
 * offer to link an existing account through requestAddUser and requestContinueLogin. Each
 * successful path writes the user into UserPrefs and AppConfig, stores a history row in
 * LocalDataDao and starts SubjectActivity. Shared state is currentGroup, whose lessons must line
 * up index for index with the children of loginContent, plus two filled flags that set the login
 * button's background.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.UserAdapter;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.bean.CourseDetail;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.bean.ItemInfo;
import com.obdera.accmobile.jijiao.bean.LessonBrief;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.SubjectGroup;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.api.ApiAction;
import com.obdera.accmobile.jijiao.net.api.UrlBuilder;
import com.obdera.accmobile.jijiao.net.request.ApiCall;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.service.UserDataDao;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.accmobile.jijiao.util.ErrorToast;
import com.obdera.accmobile.jijiao.view.CallDialog;
import com.obdera.accmobile.jijiao.view.ExamDialog;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.UserSelectDialog;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.ByteEncoder;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity<S> extends BaseModelActivity implements
		View.OnClickListener {

	/**
	 * Holds the ADD_USER call built by requestAddUser; each call replaces it.
	 */
	private ApiCall<S> addUserTask;
	private TextView descText;
	private LinearLayout loginContent;
	private TextView consultText;
	private LoadError loadError;
	private TextView protocolText;
	private LinearLayout selectContent;
	private TextView auditionText;
	private Button loginButton;
	/**
	 * Comes from the "region" intent extra. Its flags control the register button, trial access
	 * and the account-linking branch of handleLoginResult, and several of its fields are parsed as
	 * integers when a history record is saved.
	 */
	private Region region;
	/**
	 * Login method shown on screen. It stays null until showGroups runs, and the login button does
	 * nothing while it is null. Its lessons define the input fields.
	 */
	private CourseDetail currentGroup = null;
	/**
	 * Accounts returned by the last login; the picker adapter and itemClickListener both index
	 * this same list.
	 */
	private List<ItemInfo> users;// 获取到用户集合
	private UserSelectDialog userSelectDialog;
	/**
	 * Comes from the "province" intent extra; its subject id is parsed as an integer when a
	 * history record is saved.
	 */
	private SubjectGroup province;// 省份信息
	/**
	 * Login methods behind the tabs; a tab's view id equals its index in this list.
	 */
	private List<CourseDetail> groups = new ArrayList<CourseDetail>();
	/**
	 * Methods from the network; showGroupsOrError uses them only when the local cache for the
	 * agent is empty.
	 */
	private List<CourseDetail> loginTypes;
	/**
	 * Tab backgrounds in the order selectTab expects: selected left, selected right, normal left,
	 * normal right.
	 */
	private int[] dividerDrawables = new int[] {
			R.drawable.ji_login_dividingline_left,
			R.drawable.ji_login_dividingline_right,
			R.drawable.ji_login_dividingline_left_normal,
			R.drawable.ji_login_dividingline_right_normal };
	/**
	 * Starts at 0 to match showGroups selecting the first tab, so switchGroup ignores a click on
	 * the tab already shown.
	 */
	private int selectedGroupIndex = 0;
	/**
	 * Whether the first and second fields hold text; the login button turns blue only when both
	 * are true.
	 */
	private boolean field0Filled = false;
	private boolean field1Filled = false;
	/**
	 * 点击子条目，验证登录后用户信息
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
			if (userSelectDialog != null) {
				userSelectDialog.dismiss();
			}
			// The position indexes the same users list that was handed to UserAdapter in
			// showUserSelectDialog.
			final ItemInfo item = users.get(position);
			// The dialog is already closed here, so with no network the user must log in again to
			// reopen the picker.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, "请连接网络");
				return;
			}
			Map<String, String> paramsMap = new HashMap<String, String>();
			String ptime = DateUtils.formatDate(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			// The signature is a fixed prefix, the agent id, the account code, the account summary
			// and the timestamp joined in that order and MD5-hashed; the same ptime string is sent
			// as Ptime.
			String pkey = "PKEY_SALT_PLACEHOLDER" + UserPrefs.getAgentId()
					+ item.getCode() + item.getSummary() + ptime;
			pkey = Md5Util.md5(pkey);
			paramsMap.put("Pkey", pkey);
			paramsMap.put("Ptime", ptime);
			paramsMap.put("agentID", UserPrefs.getAgentId());
			paramsMap.put("driverID", DeviceUtil.getDeviceId(context));
			// The picked item maps to three parameters: name as UID, code as UserID and summary as
			// MemberID.
			paramsMap.put("UID", item.getName());
			paramsMap.put("UserID", item.getCode());
			paramsMap.put("MemberID", item.getSummary());

			ProgressDialogUtil.showDialog(context, "正在登录,请稍等");

			String url = "http://api.example/MobileApi/" +
					"jxjyLogin/LoginForManyAccounts";
			url = StringUtil.buildUrl(url, paramsMap);
			// Volley delivers the body as an InputStream, which the listener casts back before
			// parsing.
			InputStreamRequest sRequest = new InputStreamRequest(Request.Method.GET,
					url, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					InputStream is = (InputStream) response;
					if (is != null) {
						// A null stream or a map that cannot be parsed both end with the same
						// timeout message.
						Map<String, String> map2 = HistoryXmlBuilder
								.parseLoginResult(is);
						if (map2 != null) {
							ProgressDialogUtil
									.dismissDialog(context);
							String code2 = map2.get("code");
							// Code "0" means the account was accepted; "-3", "-1" and "-2" get
							// their own messages, and any other code gets a generic failure.
							if ("0".equals(code2)) {
								String isPay = map2.get("isPay");
								if ("1".equals(isPay)) {
									String OpenCourse = map2
											.get("OpenCourse");
									// Entering the course needs both isPay and OpenCourse equal to
									// "1"; isPay "0" and any other isPay value get different
									// messages.
									if ("1".equals(OpenCourse)) {
										AppConfig.getInstance()
												.setLoggedIn(true);
										AppConfig
												.getInstance()
												.setUserId(
														item.getCode());
										// 保存用户信息
										saveUserInfo(
												map2.get("uid"),
												map2.get("MemberID"),
												item.getIcon());
										// saveFieldValues reads currentGroup and the on-screen
										// fields, so it stores the values that were just
										// submitted.
										saveFieldValues();
										AppConfig.getInstance()
												.setAgentLogin(
														UserPrefs
																.getAgentId(),
														false);
										// saveRecord parses several strings as integers; a
										// non-numeric value throws NumberFormatException before
										// SubjectActivity starts.
										saveRecord(map2, code2, isPay,
												OpenCourse, item);// 保存历史纪录
										Bundle mBundle = new Bundle();
										// Forwards the region extra exactly as this activity
										// received it.
										mBundle.putSerializable(
												"region",
												getIntent()
														.getSerializableExtra(
																"region"));
										Intent intent = new Intent(
												context,
												SubjectActivity.class);
										intent.putExtras(mBundle);
										startActivity(intent);
										overridePendingTransition(
												R.anim.ji_anim_left_in,
												R.anim.ji_anim_left_out);
									} else {
										ToastUtil.showToast(context,
												"您的课程还未开通或已关闭");
									}
								} else if ("0".equals(isPay)) {
									ToastUtil.showToast(context, "未开通课程");
								} else {
									ToastUtil.showToast(context, "登录失败");
								}
							} else if ("-3".equals(code2)) {
								ToastUtil.showToast(context, "用户名或密码输入错误");
							} else if ("-1".equals(code2)) {
								ToastUtil.showToast(context, "验证错误");
							} else if ("-2".equals(code2)) {
								ToastUtil.showToast(context, "登录信息错误");
							} else {
								ToastUtil.showToast(context, "登录失败");
							}
						} else {
							ProgressDialogUtil.dismissDialog(context);
							ToastUtil.showToast(context, "登录超时,请稍后重试");
						}
					} else {
						ProgressDialogUtil.dismissDialog(context);
						ToastUtil.showToast(context, "登录超时,请稍后重试");

					}
				}
			}, new Response.ErrorListener() {
				// Any network failure ends with the timeout message after the progress dialog is
				// closed.
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					if (volleyError != null && volleyError.getMessage() != null) {
						Log.d(tag, volleyError.getMessage());
					}
					ProgressDialogUtil
							.dismissDialog(context);
					ToastUtil.showToast(context, "登录超时,请稍后重试");
				}
			});

			Logger.debug(tag, "getLogin = " + url);
			// The request is tagged with tag so initData can cancel everything this screen queued.
			BaseApplication.getInstance().addRequest(sRequest, tag);
		}
	};

	/**
	 * 进入课程
	 */
	private void enterSubject(CwareDetail c) {
		// Login state is written first from the record: viewCount as uid, coverUrl as member id,
		// duration as area id and cwareType as agent id.
		markCourseOpened(c);
		// 更新本地用户数据
		LocalDataDao.updateLoginTime(String.valueOf(c.getViewCount()));
		// A new Region is filled from the record's fields as strings, for example duration into
		// parentId, cwareId into simulation, cwareType into code and remark into areaId, and is
		// passed to SubjectActivity.
		Region subjectRegion = new Region();
		subjectRegion.setParentId(String.valueOf(c.getDuration()));
		subjectRegion.setOpenAllFuncs(String.valueOf(c.getPlayCount()));
		subjectRegion.setLockScreenSecond(String.valueOf(c.getStudyProgress()));
		subjectRegion.setExam(c.getVideoUrl());
		subjectRegion.setSimulation(String.valueOf(c.getCwareId()));
		subjectRegion.setCode(String.valueOf(c.getCwareType()));
		subjectRegion.setAreaId(c.getRemark());

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("region", subjectRegion);
		Intent intent2 = new Intent(context, SubjectActivity.class);
		intent2.putExtras(mBundle);
		startActivity(intent2);
	}

	/**
	 * 添加用户，成功后继续登录
	 */
	@SuppressWarnings("unchecked")
	private void requestAddUser(Region region, final String uid, final String memberId) {
		{
			// On success the first entry of the result list decides: "1" continues into
			// requestContinueLogin with the same uid, and anything else shows the second entry as
			// the message.
			addUserTask = new ApiCall<S>(ApiAction.ADD_USER,
					new ResponseCallback<S>() {

						@Override
						public void onResponse(ApiResponse response) {
							progressHelper.hideLoading();
							if (response.isSuccess()) {
								List<String> result = response.getData();
								if ("1".equals(result.get(0))) {// 继续登录
									requestContinueLogin(uid);
								} else {
									ToastUtil.showText(context, result.get(1));
								}
							} else {
								ToastUtil.showText(context, "进入失败");
							}
						}
					});

			// The area id comes from the region passed in, which handleLoginResult supplies from
			// the field.
			addUserTask.getParams().put("areaId", region.getAreaId());
			addUserTask.getParams().put("memberId", memberId);
			addUserTask.getParams().put("uid", uid);
		}
		addUserTask.execute();
	}

	/**
	 * 设置描述
	 *
	 * @param str String
	 */
	private void showDescription(String str) {
		// Null and empty text both fall back to the sign-up hint built from the site name in
		// AppPreferences.
		if (str != null) {
			if (str.equals("")) {
				descText.setText("若第一次使用请到" + AppPreferences.getInstance().getSiteName() + "报名");
			} else {
				descText.setText(str);
			}
		} else {
			descText.setText("若第一次使用请到" + AppPreferences.getInstance().getSiteName() + "报名");
		}
	}

	/**
	 * 登录成功后，要保存用户信息
	 */
	private void saveUserInfo(String uid, String memberId, String classLevel) {
		// The push service starts only when a network is available.
		startPushService();
		// The third argument is stored as the area id, and memberId is stored as the UserPrefs
		// name.
		UserPrefs.setUid(uid);
		UserPrefs.setAreaId(classLevel);
		UserPrefs.setName(memberId);
		AppConfig.getInstance().setUid(uid);
		AppConfig.getInstance().setAreaId(classLevel);
		AppConfig.getInstance().setMemberId(memberId);
	}

	/**
	 * 登录成功后保存用户的信息
	 */
	private void saveLoginInfo(String uid, String memberId, String classLevel, String AgentId) {
		// Same storage as saveUserInfo plus the agent id, and it does not start the push service.
		UserPrefs.setUid(uid);
		UserPrefs.setAreaId(classLevel);
		UserPrefs.setAgentId(AgentId);
		UserPrefs.setName(memberId);
		AppConfig.getInstance().setUid(uid);
		AppConfig.getInstance().setAreaId(classLevel);
		AppConfig.getInstance().setMemberId(memberId);
		AppConfig.getInstance().setAgentId(AgentId);
	}

	/**
	 * 登录结果处理, 整理模拟登录结果给用户反馈
	 */
	private void handleLoginResult(Map<String, Object> map) {
		// Values in the parsed map are cast to String, so every key read here must hold a String
		// or be absent.
		String isPay = (String) map.get("isPay");
		String openCourse = (String) map.get("OpenCourse");
		final String uid = (String) map.get("uid");
		final String memberId = (String) map.get("MemberID");
		// The account-linking checks run only when the region's openAllFuncs is "1"; otherwise the
		// payment checks below decide.
		if ("1".equals(region.getOpenAllFuncs())) {
			// A missing userId also fails the "0" comparison, so it enters directly as well,
			// skipping the isPay and OpenCourse checks.
			if (!"0".equals(map.get("userId"))) {
				enterSubjectFromMap(map, isPay, openCourse);
				return;
			}
			// With no userId but a non-zero uid, and registration shown for the region, the user
			// is asked whether to enter with an existing account.
			if (!"0".equals(map.get("uid")) && "1".equals(region.getShowRegion())) {
				final ExamDialog diaExamDialog = new ExamDialog(context);
				diaExamDialog.show();
				ExamDialog.ExamDialogViews views = diaExamDialog.getViews();
				views.messageView.setText("你是否要使用网校账号进入继续教育？");
				views.negativeButton.setText("否");
				views.positiveButton.setText("是");

				views.negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						diaExamDialog.cancel();
					}
				});

				views.positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						diaExamDialog.cancel();
						// Confirming creates the user for this region with the captured uid and
						// member id, then continues through requestContinueLogin.
						requestAddUser(region, uid, memberId);
					}
				});
				// Returning here keeps the payment messages below from appearing behind the
				// dialog.
				return;
			}
		}
		// Same outcome rules as the multi-account path: both flags "1" enter, isPay "0" and other
		// values get different messages.
		if ("1".equals(isPay)) {
			if ("1".equals(openCourse)) {
				enterSubjectFromMap(map, isPay, openCourse);
			} else {
				ToastUtil.showToast(context, "您的课程还未开通或已关闭");
			}
		} else if ("0".equals(isPay)) {
			ToastUtil.showToast(context, "未开通课程");
		} else {
			ToastUtil.showToast(context, "登录失败");
		}
	}

	/**
	 * 登录成功，进入课程
	 */
	private void enterSubjectFromMap(Map<String, Object> map, String isPay, String openCourse) {
		// Unlike itemClickListener, the area id comes from the map's areaId, and the field region
		// is forwarded.
		AppConfig.getInstance().setLoggedIn(true);
		// 保存用户信息
		saveUserInfo((String) map.get("uid"),
				(String) map.get("MemberID"),
				(String) map.get("areaId"));
		saveFieldValues();
		AppConfig.getInstance().setAgentLogin(UserPrefs.getAgentId(), false);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("region", region);
		// 保存历史纪录
		saveRecordFromMap(map, isPay, openCourse);
		// The history row is written before the activity starts, so a parse failure there prevents
		// navigation.
		Intent intent = new Intent(context, SubjectActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
		overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
	}

	/**
	 * 登录成功后，保存用户的历史记录
	 */
	private void saveRecord(Map<String, String> map2, String code2, String isPay, String openCourse, ItemInfo item) {
		// Only the code "0" branch calls this, so cwareId is always stored as 0 here. Other slots
		// hold login data: viewCount is the uid, duration the account icon value, totalSeconds the
		// account code, coverUrl the member id.
		CwareDetail c = new CwareDetail();
		c.setCwareId(Integer.parseInt(code2));
		c.setDuration(Integer.parseInt(item.getIcon()));
		c.setCwareType(Integer.parseInt(region.getId()));
		c.setStatus(Integer.parseInt(province.getSubjectId()));
		c.setTeacherName(province.getAreaId());
		c.setPlayCount(Integer.parseInt(region.getExam()));
		c.setStudyProgress(Integer.parseInt(region.getSimulation()));
		c.setCoverUrl(map2.get("MemberID"));
		c.setSortOrder(Integer.parseInt(openCourse));
		c.setViewCount(Integer.parseInt(map2.get("uid")));
		c.setTotalSeconds(Integer.parseInt(item.getCode()));
		c.setVideoUrl(region.getTitle());
		c.setScore(Integer.parseInt(isPay));
		c.setPublishDate(DateUtil.format(new Date()));
		// Rows are keyed by uid and area id; for uid "1234" and icon "5" the lookup is ("1234",
		// "5"), and an existing row is updated instead of duplicated.
		if (!LocalDataDao.hasLoginAccount(String.valueOf(c.getViewCount()), String.valueOf(c.getDuration()))) {
			LocalDataDao.insertLoginAccount(c);
		} else {
			LocalDataDao.updateLoginAccount(c);
		}
	}

	/**
	 * Marks the session as logged in and copies the record's stored identity into UserPrefs and
	 * AppConfig.
	 */
	private void markCourseOpened(CwareDetail c) {
		AppConfig.getInstance().setLoggedIn(true);
		saveLoginInfo(String.valueOf(c.getViewCount()),
				String.valueOf(c.getCoverUrl()),
				String.valueOf(c.getDuration()),
				String.valueOf(c.getCwareType()));
		AppConfig.getInstance().setAgentLogin(UserPrefs.getAgentId(), false);
	}

	/**
	 * 登录成功后，保存用户的历史记录
	 */
	private void saveRecordFromMap(Map<String, Object> map, String isPay, String openCourse) {
		// Unlike saveRecord, cwareId comes from region's code and totalSeconds from the map's
		// userId, so those keys must hold numeric strings.
		CwareDetail c = new CwareDetail();
		c.setCwareId(Integer.parseInt(region.getCode()));
		c.setDuration(Integer.parseInt((String) map.get("areaId")));
		c.setCwareType(Integer.parseInt(region.getId()));
		c.setStatus(Integer.parseInt(province.getSubjectId()));
		c.setTeacherName(province.getAreaId());
		c.setPlayCount(Integer.parseInt(region.getExam()));
		c.setStudyProgress(Integer.parseInt(region.getSimulation()));
		c.setCoverUrl((String) map.get("MemberID"));
		c.setSortOrder(Integer.parseInt(openCourse));
		c.setViewCount(Integer.parseInt((String) map.get("uid")));
		c.setTotalSeconds(Integer.parseInt((String) map.get("userId")));
		c.setVideoUrl(region.getTitle());
		c.setScore(Integer.parseInt(isPay));
		c.setPublishDate(DateUtil.format(new Date()));
		if (!LocalDataDao.hasLoginAccount(String.valueOf(c.getViewCount()), String.valueOf(c.getDuration()))) {
			LocalDataDao.insertLoginAccount(c);
		} else {
			LocalDataDao.updateLoginAccount(c);
		}
	}

	/**
	 * 切换当前选项卡
	 */
	private void switchGroup(int i) {
		// i is the clicked tab's view id, which addGroupTab set to the method's index.
		if (selectedGroupIndex != i) {
			CourseDetail group = groups.get(i);
			currentGroup = group;
			// Fields are cleared before removal, which also resets both filled flags and greys the
			// login button.
			clearFields();
			loginContent.removeAllViews();
			List<LessonBrief> lessons = group.getLessons();
			for (int j = 0; j < lessons.size(); j++) {
				LessonBrief lesson = lessons.get(j);
				if (AppConfig.getInstance().isAgentCached(UserPrefs.getAgentId())) {
					addFieldView(j, lesson);
				} else {
					addFieldView(j, group.getLessons().get(j));
				}
				// A lesson's duration is used as the hint text, and title "2" marks a password
				// field.
				setFieldHint(j, lessons.get(j).getDuration());
				if ("2".equals(lessons.get(j).getTitle())) {
					setFieldInputType(j,
							InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					setFieldInputType(j, InputType.TYPE_CLASS_TEXT);
				}
			}
			// The tab highlight and description change only after all the new fields exist; the
			// index is recorded last.
			selectTab(i);
			showDescription(currentGroup.getPrice());
			selectedGroupIndex = i;
		}
	}

	/**
	 * 进行登录操作
	 * @param uid 此参数是进行网校登录所需
	 */
	@SuppressWarnings("rawtypes")
	private void requestContinueLogin(String uid) {
		// The response is cast to a list of records, and only the first entry is used. A null or
		// empty list shows nothing to the user.
		ApiRequest addRequest = new ApiRequest(ApiAction.JIXULOGIN,
				new ResponseCallback<S>() {
					@Override
					public void onResponse(ApiResponse<S> response) {
						// 登录成功后返回的信息
						List<CwareDetail> details = (List<CwareDetail>) response
								.getData();
						if (details != null && details.size() != 0) {
							CwareDetail c = details.get(0);
							if (c != null) {
								// Success requires cwareId 0 plus either remark "1" or both score
								// and sortOrder equal to 1. Other cases show cwareName as the
								// error text.
								if (c.getCwareId() == 0) {
									if ("1".equals(c.getRemark()) || (c.getScore() == 1 && c.getSortOrder() == 1)) {
										c.setPublishDate(DateUtil.format(new Date()));
										// Stored with the same uid and area id key as saveRecord
										// before entering the course.
										if (!LocalDataDao.hasLoginAccount(String.valueOf(c.getViewCount()), String.valueOf(c.getDuration()))) {
											LocalDataDao.insertLoginAccount(c);
										} else {
											LocalDataDao.updateLoginAccount(c);
										}
										enterSubject(c);
									} else {
										ErrorToast.show(context, c.getCwareName());
									}
								} else {
									ErrorToast.show(context, c.getCwareName());
								}
							}
						}
					}
				});

		addRequest.getParams().put("driverId", DeviceUtil.getDeviceId(context));
		addRequest.getParams().put("uid", uid);
		addRequest.execute();
	}

	/**
	 * 加载登录方式信息
	 */
	private void loadLoginType() {
		// The loading view is hidden in both the success and error listeners.
		progressHelper.showLoading();
		Map<String, String> mParams = new HashMap<String, String>();
		String ptime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // This signature is only the prefix, the agent id and the timestamp; the parameter names
        // here are lowercase, unlike the login calls.
        String pkeyStr = "PKEY_SALT_PLACEHOLDER" + UserPrefs.getAgentId() + ptime;
        String pkey = Md5Util.md5(pkeyStr);
        mParams.put("pkey", pkey);
        mParams.put("ptime", ptime);
        mParams.put("agentID", UserPrefs.getAgentId());
		String url = "http://api.example/MobileApi/jxjyLogin/GetLoginType";
		url = StringUtil.buildUrl(url, mParams);
		InputStreamRequest sRequest = new InputStreamRequest(Request.Method.GET, url,
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						progressHelper.hideLoading();
						InputStream is = (InputStream) response;
						if (is != null) {
							Map<String, Object> map = HistoryXmlBuilder.parseLoginTypes(is);
							// Only code "0" replaces loginTypes; any other code keeps the previous
							// list.
							if ("0".equals(map.get("code"))) {
								loginTypes = (List<CourseDetail>) map.get("logintype");
							}
						}
						// Both outcomes fall through to showGroupsOrError, so cached methods still
						// appear when the request fails.
						showGroupsOrError();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (volleyError != null && volleyError.getMessage() != null) {
							Log.d(tag, volleyError.getMessage());
						}
						progressHelper.hideLoading();
						showGroupsOrError();
					}
				});

		Logger.debug(tag, "getLoginType = " + url);
		BaseApplication.getInstance().addRequest(sRequest, tag);
	}

	/**
	 * 显示登录方式，无数据时显示加载失败
	 */
	private void showGroupsOrError() {
		// The per-agent cache takes priority over the freshly loaded methods.
		List<CourseDetail> loginCache = UserDataDao.listLogins(UserPrefs.getAgentId());
		if (loginCache != null && loginCache.size() > 0) {
			showGroups(loginCache);
		} else if (loginTypes != null && loginTypes.size() > 0) {
			showGroups(loginTypes);
		} else {
			loadError.setVisibility(View.VISIBLE);
			// The error text is set only when a network exists; otherwise the view keeps its
			// existing message.
			if (NetworkUtil.isNetworkAvailable(this)) {
				loadError.setErrMessage("数据加载失败,请稍后重试");
			}
		}
	}

	/**
	 * 设置登录列表
	 *
	 * @param groups List<CourseDetail>
	 */
	private void showGroups(List<CourseDetail> groups) {
		// Callers pass only non-empty lists, which the get(0) below requires.
		this.groups = groups;
		CourseDetail group = groups.get(0);
		currentGroup = group;
		showDescription(currentGroup.getPrice());
		// 多个登录方式时显示选项卡
		if (groups.size() > 1) {
			for (int j = 0; j < groups.size(); j++) {
				addGroupTab(j, this);
				setGroupTitle(j, groups.get(j).getCourseName());
			}
			selectTab(0);
		}
		List<LessonBrief> lessons = group.getLessons();
		// Fields are built in lesson order so that field i matches lesson i, which getFieldText
		// and buildLoginParams depend on.
		for (int i = 0; i < lessons.size(); i++) {
			LessonBrief lesson = lessons.get(i);
			if (AppConfig.getInstance().isAgentCached(UserPrefs.getAgentId())) {
				addFieldView(i, lesson);
			} else {
				addFieldView(i, group.getLessons().get(i));
			}
			setFieldHint(i, lesson.getDuration());
			if ("2".equals(lesson.getTitle())) {
				setFieldInputType(i,
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				setFieldInputType(i, InputType.TYPE_CLASS_TEXT);
			}
		}
	}

	/**
	 * 模拟登录参数，验证列表信息
	 */
	@SuppressLint("SimpleDateFormat")
	private Map<String, String> buildLoginParams() {
		// Example: an agent with two fields holding "abc" and "123" gives agentID, f1=abc, f2=123,
		// Ptime, Pkey and driverID.
		Map<String, String> mParams = new HashMap<>();
		String ptime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		List<LessonBrief> lessons = currentGroup.getLessons();
		mParams.put("agentID", UserPrefs.getAgentId());
		String pkeyStr = UserPrefs.getAgentId();
		int lenf = lessons.size();
		if (lenf > 0) {
			for (int i = 0; i < lenf; i++) {
				String str = getFieldText(i);
				// An empty field adds the "null" marker and stops the loop; login sees the marker
				// and sends nothing. Ptime and Pkey are still computed over the fields read so
				// far.
				if (str.equals("")) {
					ToastUtil.showToast(context, "您输入的信息有误,请重新输入");
					// 标记参数无效
					mParams.put("null", "null");
					break;
				}
				lessons.get(i).getDuration();
				// Keys are numbered from 1, so field index 0 becomes f1.
				mParams.put("f" + (i + 1), str);
				pkeyStr = pkeyStr + str;
			}
			pkeyStr = pkeyStr + ptime;
			mParams.put("Ptime", ptime);
			// The agent id, field values and timestamp are encoded by ByteEncoder, spaces are
			// removed, and MD5 is taken over the fixed prefix plus that text.
			String encode = ByteEncoder.encode(pkeyStr.getBytes());
			encode = encode.replace(" ", "");
			String pkey = Md5Util.md5("PKEY_SALT_PLACEHOLDER" + encode);
			mParams.put("Pkey", pkey);
			mParams.put("driverID", DeviceUtil.getDeviceId(this));
			return mParams;
		}
		// With no lessons only agentID is present and no marker is set, so login still sends the
		// request.
		return mParams;
	}

	/**
	 * 保存历史列表数据
	 */
	private void saveFieldValues() {
		// Records which method this agent last used, alongside the per-field values saved below.
		AppConfig.getInstance().saveAgentCourse(UserPrefs.getAgentId(), currentGroup.getCourseId());
		List<LessonBrief> lessons = currentGroup.getLessons();
		// 保存字段值
		for (int i = 0; i < lessons.size(); i++) {
			LessonBrief lesson = lessons.get(i);
			// Each lesson is tagged with the current uid and the course id before being saved.
			lesson.setLessonId(UserPrefs.getUid());
			lesson.setStatus(currentGroup.getCourseId());
			String str = getFieldText(i);
			// Password fields are encrypted with the device id as key. If encryption throws,
			// sortOrder keeps its previous value and the lesson is still saved.
			if ("2".equals(lesson.getTitle())) {
				try {
					lesson.setSortOrder(FileCipher.encrypt(
							DeviceUtil.getDeviceId(this), str));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				lesson.setSortOrder(str);
			}
			UserDataDao.saveUserField(lesson, UserPrefs.getAgentId());// 保存登录数据
		}
	}

	@SuppressWarnings("rawtypes")
	private void login() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "请连接网络");
			return;
		}

		// The "null" key is the marker buildLoginParams sets for an empty field.
		Map<String, String> params = buildLoginParams();
		if (!params.containsKey("null")) {
			ProgressDialogUtil.showDialog(context, "正在登录,请稍等");
			// Each login method carries its own endpoint in validDate; the signed parameters are
			// appended to it.
			String url = currentGroup.getValidDate();
			url = StringUtil.buildUrl(url, params);
			System.out.println("loginUrl = =========" + currentGroup.getValidDate());
			InputStreamRequest sRequest = new InputStreamRequest(Request.Method.GET,
					url, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					InputStream is = (InputStream) response;
					if (is != null) {
						Map<String, Object> map1 = HistoryXmlBuilder.parseUserList(is);
						if (map1 != null) {
							ProgressDialogUtil.dismissDialog(context);
							String code1 = (String) map1.get("code");
							if ("0".equals(code1)) {
								// More than one user opens the picker; one or none goes straight
								// to handleLoginResult with the whole parsed map.
								users = (List<ItemInfo>) map1.get("users");
								if (users != null && users.size() > 1) {
									showUserSelectDialog();
								} else {
									handleLoginResult(map1);// 登录后返回的信息
								}
							} else if ("-3".equals(code1)) {
								ToastUtil.showToast(context, "用户名或密码输入错误");
							} else if ("-1".equals(code1)) {
								ToastUtil.showToast(context, "验证错误");
							} else if ("-2".equals(code1)) {
								ToastUtil.showToast(context, "登录信息错误");
							} else if ("-5".equals(code1)) {
								// For code "-5" the server's moreInfo text is shown as is.
								String mes = (String) map1.get("moreInfo");
								ToastUtil.showToast(context, mes);
							} else {
								ToastUtil.showToast(context, "登录失败");
							}
						} else {
							ProgressDialogUtil
									.dismissDialog(context);
							ToastUtil.showToast(context, "登录超时,请稍后重试");
						}
					} else {
						ProgressDialogUtil
								.dismissDialog(context);
						ToastUtil.showToast(context, "登录超时,请稍后重试");

					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					if (volleyError != null && volleyError.getMessage() != null) {
						Log.d(tag, volleyError.getMessage());
					}
					ProgressDialogUtil
							.dismissDialog(context);
					ToastUtil.showToast(context, "登录超时,请稍后重试");
				}
			});
			Logger.debug(tag, "getLogin = " + currentGroup.getValidDate());
			BaseApplication.getInstance().addRequest(sRequest, tag);
		}
	}

	/**
	 * 以对话框的形式选择用户
	 */
	private void showUserSelectDialog() {
		// A new dialog is built on each call; the field keeps it so itemClickListener can dismiss
		// it.
		userSelectDialog = new UserSelectDialog(context);
		userSelectDialog.show();
		userSelectDialog.getCloseButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewClickTracker.onClick(v);
						userSelectDialog.dismiss();
					}
				});
		UserAdapter adapter = new UserAdapter(context, users);
		userSelectDialog.getListView().setAdapter(adapter);
		userSelectDialog.getListView().setOnItemClickListener(itemClickListener);
	}

	/**编辑栏获取值**/
	public String getFieldText(int index) {
		// Reads the child at the given index, so it needs loginContent's children to be the
		// inflated field items in lesson order. Surrounding whitespace is trimmed.
		String fieldText = "";
		View view = loginContent.getChildAt(index);
		EditText field = (EditText) view.findViewById(R.id.field0);
		fieldText = field.getText().toString().trim();
		return fieldText;
	}

	public void setFieldInputType(int index, int inputType) {
		View view = loginContent.getChildAt(index);
		EditText field = (EditText) view.findViewById(R.id.field0);
		field.setInputType(inputType);
	}

	/** 选项卡 **/
	public void addGroupTab(int group, View.OnClickListener l) {
		// The view id is set to the tab index; onClick and setGroupTitle both find the tab by it.
		TextView textview = new TextView(this);
		textview.setId(group);
		textview.setGravity(Gravity.CENTER);
		textview.setOnClickListener(l);
		// Zero width with weight 1 gives every tab an equal share of the row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = 10;
		params.rightMargin = 10;
		textview.setLayoutParams(params);
		selectContent.addView(textview, group);
	}

	public void addFieldView(int group, LessonBrief lesson) {
		// Only fields 0 and 1 are prefilled from the lesson's saved sortOrder; later fields start
		// empty.
		View view = View.inflate(context, R.layout.ji_edittext_item, null);
		if (group == 0) {
			view.findViewById(R.id.field0).requestFocus();
			Logger.debug("info", lesson.toString());
			((EditText) view.findViewById(R.id.field0)).setText(lesson.getSortOrder());
		}
		if (group == 1) {
			// A saved password is decrypted with the device id only when encryption is enabled;
			// otherwise the second field stays empty for password lessons.
			if (lesson.getTitle().equals("2") && lesson.getSortOrder() != null
					&& AppConfig.getInstance().isEncryptionEnabled()) {

				try {
					((EditText) view.findViewById(R.id.field0)).setText(
							FileCipher.decrypt(
									DeviceUtil.getDeviceId(this), lesson.getSortOrder()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!lesson.getTitle().equals("2")
					&& lesson.getSortOrder() != null) {
				((EditText) view.findViewById(R.id.field0)).setText(lesson.getSortOrder());
			}
		}
		final EditText editText = (EditText) view.findViewById(R.id.field0);
		final ImageView imageView = (ImageView) view.findViewById(R.id.delButton);
		View mView = view.findViewById(R.id.login_line);
		// The divider line under the second field is hidden.
		if (group == 1) {
			mView.setVisibility(View.GONE);
		}
		// Prefilled text sets the flags and button. Example: field 0 filled and field 1 empty
		// gives ji_login_btn, and both filled gives ji_login_btn_blue.
		if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
			imageView.setVisibility(View.VISIBLE);
			// 如果为第一个输入
			if (group == 0) {
				field0Filled = true;
				if (field1Filled) {
					loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
				} else {
					loginButton.setBackgroundResource(R.drawable.ji_login_btn);
				}
			} else {
				field1Filled = true;
				if (field0Filled) {
					loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
				} else {
					loginButton.setBackgroundResource(R.drawable.ji_login_btn);
				}
			}
		} else {
			if (group == 0) {
				field0Filled = false;
			} else {
				field1Filled = false;
			}
			imageView.setVisibility(View.INVISIBLE);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				editText.setText("");
			}
		});

		// Inserted at position group, so fields must be added in index order.
		loginContent.addView(view, group);
		// Watchers are rebound on all current children, so an earlier field gains another watcher
		// on each later call; each one sets the same state from the current text.
		bindFieldWatchers();
	}

	public void setFieldHint(int group, String hint) {
		// Whitespace is stripped from the hint and "请输入" is prefixed, so "user name" becomes
		// "请输入username".
		View view = loginContent.getChildAt(group);
		((EditText) view.findViewById(R.id.field0)).setHint("请输入"
				+ hint.replaceAll("\\s*", ""));
	}

	public void selectTab(int index) {
		// First every tab is reset to grey, with the last tab (when there is more than one) using
		// the right-edge drawable and the others the left.
		int count = selectContent.getChildCount();
		int i = 0;
		while (i < count) {
			TextView tab = (TextView) selectContent.getChildAt(i);
			tab.setTextColor(Color.parseColor("#666666"));
			if (i != 0 && i == count - 1) {
				tab.setBackgroundResource(dividerDrawables[3]);
			} else {
				tab.setBackgroundResource(dividerDrawables[2]);
			}
			i++;
		}
		TextView selectTV = (TextView) selectContent.getChildAt(index);
		selectTV.setTextColor(Color.parseColor("#008ee8"));
		// The selected tab is then coloured. Example: with three tabs, index 2 gets
		// dividerDrawables[1] and index 0 gets dividerDrawables[0].
		if (index != 0 && index == count - 1) {
			selectTV.setBackgroundResource(dividerDrawables[1]);
		} else {
			selectTV.setBackgroundResource(dividerDrawables[0]);
		}
	}

	public void setGroupTitle(int index, String title) {
		// findViewById on the tab itself returns that tab, because its id equals its index.
		TextView tab = (TextView) selectContent.getChildAt(index).findViewById(index);
		tab.setText(title);
		tab.setPadding(0, 0, 0, 20);
		tab.setTextSize(16.0F);
	}

	public void bindFieldWatchers() {
		for (int i = 0; i < loginContent.getChildCount(); i++) {
			View view = loginContent.getChildAt(i);
			final EditText editText = (EditText) view.findViewById(R.id.field0);
			final ImageView imageView = (ImageView) view.findViewById(R.id.delButton);
			// stub captures the loop index so each watcher knows which field it watches.
			final int stub = i;
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					//如果文本框输入字符串不为空
					if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
						imageView.setVisibility(View.VISIBLE);
						//如果为第一个输入
						if (stub == 0) {
							field0Filled = true;
							if (editText.getText().toString().length() > 0 && field1Filled) {
								loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
							} else {
								loginButton.setBackgroundResource(R.drawable.ji_login_btn);
							}
						} else if (stub == 1) {
							field1Filled = true;
							if (editText.getText().toString().length() > 0 && field0Filled) {
								loginButton.setBackgroundResource(R.drawable.ji_login_btn_blue);
							} else {
								loginButton.setBackgroundResource(R.drawable.ji_login_btn);
							}
						} else {
							// A field beyond the second can only grey the button, and only while
							// the first field is empty.
							if (!field0Filled) {
								loginButton.setBackgroundResource(R.drawable.ji_login_btn);
							}
						}
					} else {
						// Emptying any field hides its clear icon and greys the button.
						imageView.setVisibility(View.INVISIBLE);
						if (stub == 0) {
							field0Filled = false;
						} else if (stub == 1) {
							field1Filled = false;
						}
						loginButton.setBackgroundResource(R.drawable.ji_login_btn);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	/** 咨询电话对话框 **/
	private void showConsultDialog() {
		// The call button starts ACTION_CALL, which places the call directly instead of opening
		// the dialer.
		final CallDialog consultDialog = new CallDialog(this);
		consultDialog.show();
		CallDialog.CallDialogViews views = consultDialog.getViews();
		views.callButton.setText("呼叫");
		views.cancelButton.setText("取消");
		views.messageView.setText("拨打010-55550100咨询");
		views.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				consultDialog.dismiss();
			}
		});
		views.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				Intent callIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:010-55550100"));
				startActivity(callIntent);
				consultDialog.dismiss();
			}
		});
	}

	/**
	 * 开启推送
	 */
	private void startPushService() {
		// Without a network the push service is not started.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), JpushService.class);
			startService(intent);
		}
	}

	/** 初始化view **/
	@Override
	protected void initViews() {
		// Reads region for the title and register button, so region must already be set.
		descText = (TextView) findViewById(R.id.desText);
		loginContent = (LinearLayout) findViewById(R.id.login_content);
		selectContent = (LinearLayout) findViewById(R.id.select_content);
		auditionText = (TextView) findViewById(R.id.audition);
		consultText = (TextView) findViewById(R.id.consult);
		loadError = (LoadError) findViewById(R.id.loaderrView);
		loginButton = (Button) findViewById(R.id.loginButton);
		protocolText = (TextView) findViewById(R.id.proText);
		titleBar.getTitleView().setText(region.getTitle());
		// showRegion "1" shows the register button; the same flag gates the account-linking dialog
		// in handleLoginResult.
		if ("1".equals(region.getShowRegion())) {
			titleBar.getRightView().setVisibility(View.VISIBLE);
			titleBar.getRightView().setText("注册");
		} else {
			titleBar.getRightView().setVisibility(View.GONE);
			titleBar.getRightView().setText("");
		}
	}

	/**
	 * 清楚所有编辑项
	 */
	public void clearFields() {
		// The flags and button are reset inside the loop, so with no fields on screen they are
		// left as they were.
		for (int i = 0; i < loginContent.getChildCount(); i++) {
			field1Filled = false;
			field0Filled = false;
			loginButton.setBackgroundResource(R.drawable.ji_login_btn);
			View view = loginContent.getChildAt(i);
			((EditText) view.findViewById(R.id.field0)).setText("");
		}
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListeners() {
		// Tabs are not registered here; addGroupTab gives each one its listener when it is
		// created.
		loginButton.setOnClickListener(this);
		consultText.setOnClickListener(this);
		auditionText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});

		titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Registration opens an H5 page whose URL UrlBuilder builds for the region's area
				// id.
				Intent intent = new Intent(LoginActivity.this, JijiaoH5Activity.class);
				UrlBuilder builder = UrlBuilder.getInstance();
				builder.setAreaId(region.getAreaId());
				String url = builder.buildUrl(ApiAction.REGISTER);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("region", region);
				intent.putExtras(mBundle);
				intent.putExtra("url", url);
				intent.putExtra("title", "注册");
				startActivity(intent);
				overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
			}
		});
		loadError.setOnRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Retry hides the error view and reloads only when a network is available.
				if (NetworkUtil.isNetworkAvailable(context)) {
					loadError.setVisibility(View.GONE);
					loadLoginType();
				} else {
					ToastUtil.showToast(context, "请检查网络连接..");
				}
			}
		});

	}

	/** 读取传入数据 **/
	@Override
	protected void readIntentExtras() {
		// Both region and province come from the launching intent's extras.
		Bundle extras = getIntent().getExtras();
		region = (Region) extras.getSerializable("region");// 接值
		province = (SubjectGroup) extras.getSerializable("province");
	}

	/** 响应按钮点击事件 **/
	@Override
	public void onClick(View view) {
		ViewClickTracker.onClick(view);
		int i = view.getId();
		switch (i) {
			case R.id.loginButton:
				// The clicked flag is set even when no login method has loaded yet.
				AppConfig.getInstance().setLoginClicked(true);
				if (currentGroup != null)
					login();
				break;
			case R.id.audition:
				if ("0".equals(region.getFree())) {
					ToastUtil.showToast(context, "该地区不提供试听");
					return;
				}
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("region", region);
				Intent intent = new Intent(context, CourseFreeActivity.class);
				intent.putExtras(mBundle);
				startActivity(intent);
				overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
				break;
			case R.id.consult:
				showConsultDialog();
				break;
			case R.id.proText:
				startActivity(new Intent(context, ProtocolActivity.class));
				break;
			// Any other id is treated as a tab, whose id is its index in groups.
			default:
				switchGroup(i);
				break;
		}
	}

	/** 点击返回键响应事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack;
		// Back is consumed here and closes the screen with the slide-out animation instead of the
		// default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	/** 释放本页面的网络请求 **/
	@Override
	protected void initData() {
		// Cancels every request queued under this screen's tag.
		Logger.debug("info", "release " + tag + "'S  request");
		BaseApplication.getInstance().cancelRequests(tag);
	}

	/** 加载数据 **/
	@Override
	protected void loadData() {
		// Without a network the request is skipped and the cached methods are shown directly.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadLoginType();
		} else {
			showGroupsOrError();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.ji_login_layout);
	}
}
