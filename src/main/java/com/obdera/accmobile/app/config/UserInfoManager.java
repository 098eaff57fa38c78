package com.obdera.accmobile.app.config;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.BaseVolleyApplication;

/**
 * What the app keeps about the user beyond the session: avatar and nickname, account and token
 * of the current login, the account bound to this device, and whether to log in automatically.
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private String deviceUserName = "";
    private boolean autoLogin = true;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public void setSid(String sid) {
        UserSession.setSid(sid);
    }

    public void setToken(String token) {
        AppState.setToken(token);
    }

    /** The token of the current login, which keys its session timer. */
    public String getSessionKey() {
        return AppState.getToken();
    }

    public String getUserId() {
        return AppState.getUserId();
    }

    public String getUserName() {
        return AppState.getUserName();
    }

    /** The avatar of the signed-in account also becomes the one the app shows. */
    public void saveAvatar(String account, String avatarUrl) {
        if (account != null && account.equals(UserSession.getAccount())) {
            AppState.setAvatarUrl(avatarUrl);
        }
    }


    public void saveNickname(String account, String nickname) {
        if (account != null && account.equals(UserSession.getAccount())) {
            AppState.setNickname(nickname);
        }
    }


    /** Records the account of the current login session; another session's is ignored. */
    public void saveAccount(String sessionId, String account) {
        if (sessionId != null && sessionId.equals(UserSession.getSessionId())) {
            UserSession.setAccount(account);
        }
    }

    /** The current session's access token is the one requests carry from now on. */
    public void saveToken(String sessionId, String token) {
        if (sessionId != null && sessionId.equals(UserSession.getSessionId())) {
            AppState.setToken(token);
        }
    }

    public void setDeviceUserName(String userName) {
        deviceUserName = userName;
    }


    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }


    /** The app's name, as shown in "bind your ... account". */
    public String getBrandName() {
        return BaseVolleyApplication.appContext.getString(R.string.app_name);
    }
}
