/*
 * Static helpers around login: opening the login and register screens along with an analytics
 * event, validating phone numbers, starting the periodic startup manager and the push service,
 * recording a logged-in user, and tearing state down on logout. Logout releases the application's
 * startup manager, clears the stored login state in clearLoginData, and then posts a logged-out
 * LoginStatusEvent on the default EventBus under tag_login_and_logout. Many methods reach the
 * application through BaseApplication or ModelApplication statics, so they rely on the application
 * object being set up.
 */
package com.obdera.accmobile.login.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.analytics.LawWebHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.LoginPhoneActivity;
import com.obdera.accmobile.login.ui.RegisterMainActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.store.UserStore;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.jpush.manager.JPushManager;
import com.obdera.jpush.utils.AppVersionUtil;
import com.obdera.jpush.manager.PushManager2;
import com.obdera.startup.manager.StartupManager;
import com.obdera.startup.manager.path.UserPathConfig;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

import org.simple.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginHelper {

	private static final String TAG = LoginHelper.class.getSimpleName();

	public static void startTimer() {

		ModelApplication app = (ModelApplication) BaseApplication
				.getInstance();
		StartupManager startupManager = app
				.getStartupManager();
		// The interval is 2 × 60 × 1000 = 120000 ms. uid and sid are read from AppPreferences just
		// before start, so they must already have been saved.
		startupManager.setInterval(2 * 60 * 1000L);
		startupManager
				.setUid(AppPreferences.getInstance().getUid());
		startupManager.setSid(AppPreferences.getInstance().getSid());
		startupManager.start();

	}

	public static void launchAccountLogin(Context context) {
		LoginAccountActivity.start(context);
		LoginStats.logEnterLoginPage(context);
	}

	public static void launchAccountLoginWithType(Context context, int type) {
		LoginAccountActivity.startWithLoginType(context, type);
		LoginStats.logEnterLoginPage(context);
	}

	public static void launchAccountLoginWithFlag(Context context,
			boolean fromScan) {
		LoginAccountActivity.startWithScanFlag(context, fromScan);
		LoginStats.logEnterLoginPage(context);
	}

	public static void saveUserInfo(UserInfo user) {
		DownloadRecordUtil.recordLogin(user.getUid(), user.getUserName(), user.getSid());
		new UserPathConfig(user.getUid(), user.getSid());
	}

	public static void logLoginEvent(String uid, String name, String realName) {
		DownloadRecordUtil.setUser(uid, name);
		ZhugeTracker.identifyUser(uid, name,
				TextUtils.isEmpty(realName) ? "" : realName);
	}

	public static boolean isValidPhone(String phoneNumber) {
		// matches() requires the whole string to fit: exactly 11 digits with a leading 1. For
		// example, 13800000000 passes, while 23800000000 or a 10-digit number fails.
		String phoneNumberRegex = "1\\d{10}";
		return matchesPattern(phoneNumber, phoneNumberRegex);
	}

	private static boolean matchesPattern(String string, String pattern) {
		// Any exception, such as the one matcher throws for a null input, gives false instead of
		// propagating.
		try {
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(string);
			return m.matches();
		} catch (Exception e) {
			return false;
		}
	}

	/** 退出登录时清除缓存 */
	public static void clearLoginData() {
		// logout and the kick receiver release the startup manager before calling this; this
		// method does not touch it.
		QuestionNavigator.reset();
		AppState.setDeviceModel("");
		AppState.setSyncEnabled(false);
		AppState.setServerUrl("");
		AppState.setUserNickName("");
		AppPreferences.getInstance().setAuthCookie("");
		JPushManager.getInstance().setUid("");
		LawWebHelper.logoutLaw(BaseApplication.appContext);
		UserStore.clear();
	}

	public static void launchPhoneLogin(Context context) {
		LoginPhoneActivity.start(context);
	}

	public static void launchAccountLoginExtra(Context context,int type) {
		Intent intent = new Intent(context, LoginAccountActivity.class);
		intent.putExtra("login", type);
		// NEW_TASK lets callers pass a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		LoginStats.logEnterLoginPage(context);
	}

	public static void registerVersionTag(String userid) {
		// Nothing is bound for a null or empty user id. The single tag carries the app version
		// code, so version code 57 gives VersionCode_57.
		if (!TextUtils.isEmpty(userid)) {
			// 注册版本号
			Set<String> tag = new HashSet<>();
			String versionTag = String.format(
					"VersionCode_%d",
					AppVersionUtil
							.getVersionCode(ModelApplication.appContext));
			tag.add(versionTag);
			PushManager2.getInstance().bindUser(ModelApplication.appContext,
					userid, tag);
		}
	}

	/** 记录登陆次数的日志 */
	public static void requestUserLoginTimes() {
		// A GET sent through the application's Volley queue without waiting; both the response and
		// any error are only logged.
		LoginUrlType loginlogtype = LoginUrlType.USER_LOGIN_TIMES;
		String userloginlog = LoginUrlProvider.getInstance()
				.getUrl(loginlogtype);
		StringRequest requestlogin = new StringRequest(Request.Method.GET,
				userloginlog,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.info(
								"accmobile_log",
								TAG
										+ "onResponse: "
										+ response);
					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error(
								"accmobile_log",
								TAG
										+ "onErrorResponse"
										+ error.toString());
					}
				});
		BaseApplication.getInstance()
				.addToRequestQueue(requestlogin);
	}

	public static void launchRegister(Context context) {
		RegisterMainActivity.start(context);
		LoginStats.logEnterRegisterPage();
	}

	public static String getAppName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	public static void startJpushService() {
		// The push service is started only when a network connection is available; otherwise the
		// call does nothing.
		if (NetworkUtil
				.isConnected(ModelApplication.appContext)) {
			Intent intent = new Intent(
					ModelApplication.appContext, JpushService.class);
			ModelApplication.appContext
					.startService(intent);
		}
	}

	/** 打开登录页；type为登录页结束时的结果码（66696回主页，2被踢下线） */
	public static void startLogin(Context context, int type) {
		// The one-argument overload below passes 0 as the type.
		launchAccountLoginExtra(context, type);
	}

	public static void startLogin(Context context) {
		startLogin(context, 0);
	}

	/**
	 * Behaves the same as launchAccountLoginWithFlag.
	 */
	public static void openLogin(Context context, boolean fromScan) {
		LoginAccountActivity.startWithScanFlag(context, fromScan);
		LoginStats.logEnterLoginPage(context);
	}

	/** 退出登录 */
	public static void logout() {
		((ModelApplication) BaseApplication.getInstance()).releaseStartupManager();
		// The startup manager is released first, data is cleared next, and the logged-out event is
		// posted last, so subscribers receive it after the state is cleared.
		clearLoginData();
		EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(false), "tag_login_and_logout");
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// Same check as isValidPhone.
		return isValidPhone(phoneNumber);
	}
}
