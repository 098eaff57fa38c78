package com.obdera.startup.manager.path;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.startup.settings.StartupSettings;

import java.io.File;

/**
 * 登录后为用户建立自己的数据目录（files/users/uid），并记为当前用户目录
 */
public class UserPathConfig {

    public static final String KEY_USER_PATH = "user_path";
    public static final String KEY_USER_SID = "user_sid";

    public UserPathConfig(String uid, String sid) {
        if (uid == null || uid.length() == 0) {
            return;
        }
        File dir = new File(BaseApplication.appContext.getFilesDir(), "users" + File.separator + uid);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        StartupSettings.getInstance().putString(KEY_USER_PATH, dir.getAbsolutePath());
        StartupSettings.getInstance().putString(KEY_USER_SID, sid);
    }
}
