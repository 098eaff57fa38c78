package com.obdera.basemodule.account.storage;

import com.obdera.basemodule.account.LoginResult;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.store.UserStore;

/**
 * 把登录结果保存为本地用户（按uid），供自动登录和离线登录读回
 */
public class LoginStorage {

    public static void save(LoginResult result) {
        if (result == null) {
            return;
        }
        UserInfo user = new UserInfo();
        user.setUid(result.getUid());
        user.setSid(result.getSid());
        user.setAccount(result.getAccount());
        user.setUserName(result.getAccount());
        user.setPassword(result.getPassword());
        user.setImageUrl(result.getAvatar());
        user.setFullName(result.getNickname());
        UserStore.save(user);
    }
}
