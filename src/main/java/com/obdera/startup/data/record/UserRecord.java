package com.obdera.startup.data.record;

import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.store.UserStore;

/**
 * 记录注册得到的用户（uid和用户名）到本地用户信息中
 */
public class UserRecord {

    public UserRecord(String ssoUid, String userName) {
        UserInfo user = new UserInfo();
        user.setSsoUid(ssoUid);
        user.setUserName(userName);
        UserStore.save(user);
    }
}
