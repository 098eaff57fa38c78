package com.obdera.basemodule.user.store;

import com.obdera.basemodule.user.User;
import com.obdera.basemodule.user.UserInfo;

/**
 * 登录成功后保存当前用户，之后按uid读回
 */
public class UserSession {

    public static void saveUser(User user) {
        UserStore.save(user);
    }

    public static UserInfo getUser(String uid) {
        return UserStore.parse(uid);
    }
}
