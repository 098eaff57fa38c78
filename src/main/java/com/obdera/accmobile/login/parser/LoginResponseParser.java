/*
 * Turns the raw response text of a login-module request into a result list by choosing a
 * LoginDataParser method from the request's urlType, which is inherited from BaseParser and must
 * be a LoginUrlType before parse is called. Whether the list is empty then sets the success flag
 * on the ApiResponse, and the outcome is logged with the type's description and name.
 */
package com.obdera.accmobile.login.parser;

import com.obdera.accmobile.login.data.LoginDataParser;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.network.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;

import java.util.List;

public class LoginResponseParser<S> extends BaseParser<S> {
	public static final String TAG = LoginResponseParser.class.getSimpleName();
	/**
	 * Created once in the constructor and used for every parse; it is raw-typed, so each parse
	 * method's list is assigned to List<S> unchecked.
	 */
	private LoginDataParser parser;

	public LoginResponseParser() {
		parser = new LoginDataParser<S>();
	}

	@Override
	public List<S> parse(ApiResponse<S> response, String string) {
		Logger.info(TAG, "parser: response = " + string);
		List<S> result = null;
		// The cast throws ClassCastException if urlType is not a LoginUrlType, and a null urlType
		// throws NullPointerException when the switch reads it.
		switch ((LoginUrlType) urlType) {
		case LOGIN_REGISTER:
			result = parser.parseRegister(string);
			break;
		case PHONE_NUM_CHECK:
			result = parser.parsePhoneCheck(string);
			break;
		case LOGIN_PLATFORM:
			result = parser.parsePlatformLogin(string);
			break;
		case LOGIN_PLATFORM_BIND:
			result = parser.parsePlatformBind(string);
			break;
		case USER_LOGIN:
			result = parser.parseUserLogin(string);
			break;
		case OFFLINE_TIME:
			result = parser.parseOfflineTime(string);
			break;
		case USERNAME_CHECK:
			result = parser.parseUsernameCheck(string);
			break;
		// Any other LoginUrlType leaves result null.
		default:break;
		}
		// Success needs at least one parsed element; null and empty lists both count as failure,
		// and the null or empty list is returned unchanged.
		if (result != null && result.size() > 0) {
			response.setSuccess(true);
			Logger.info(TAG, "请求："
					+urlType.getDescription()
					+ ", Name: "+ urlType.name() + ", 结果：成功");
		} else {
			response.setSuccess(false);
			Logger.info(TAG,"请求："
					+ urlType.getDescription() + ", Name: "
					+ urlType.name()+ ", 结果：失败");
		}
		return result;
	}

}
