/*
 * Sends named login-page analytics events to the tracker. Some events carry one property, such as
 * the calling context's class name, the phone number, or the bind method.
 */
package com.obdera.accmobile.login.util;

import android.content.Context;

import com.obdera.accmobile.app.analytics.ZhugeTracker;

public class LoginStats {

	public static void logClickPasswordLogin() {
		ZhugeTracker.trackEvent("点击-学员代码+密码登录");
	}

	public static void logEnterLoginPage(Context context) {
		// A null context sends no event.
		if (context != null) {
			ZhugeTracker.trackEventWithProperty("进入-登录注册页", "跳转入口", context
					.getClass().getName());
		}
	}

	public static void logPhoneLogin(String phone) {
		ZhugeTracker.trackEventWithProperty("点击-登录页-短信登录", "手机号", phone);
	}

	public static void logEnterRegisterPage() {
		ZhugeTracker.trackEvent("点击-进入注册页面");
	}

	public static void logBindType(String type) {
		if (type != null) {
			// Codes "1", "2" and "3" are replaced by their platform labels, and any other code is
			// sent unchanged; a null type sends nothing.
			switch(type)
			{
				case "1":
					type = "qq";
					break;
				case "2":
					type = "微信";
					break;
				case "3":
					type = "微博";
					break;
				default:
					break;
			}
			ZhugeTracker.trackEventWithProperty("点击-绑定并登录", "绑定方式", type);
		}
	}

	public static void logForgotPassword() {
		ZhugeTracker.trackEvent("点击-找回密码");
	}
}
