package com.obdera.basemodule.user.db;

import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.store.UserStore;

public class UserInfoManager {

    /** 查询本地保存的用户，没有时返回null */
    public static UserInfo findUser(String uid) {
        return UserStore.parse(uid);
    }
}
