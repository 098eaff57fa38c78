package com.obdera.basemodule.user.cache;

import com.obdera.basemodule.user.User;
import com.obdera.basemodule.user.store.UserStore;

/**
 * 缓存登录成功的用户，供离线登录和自动登录读取
 */
public class UserCache {

    public static void save(User user) {
        UserStore.save(user);
    }
}
