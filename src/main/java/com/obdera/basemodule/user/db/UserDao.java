package com.obdera.basemodule.user.db;

import com.obdera.basemodule.user.User;
import com.obdera.basemodule.user.store.UserStore;

public class UserDao {

    public static User getUser(String uid) {
        return UserStore.parse(uid);
    }
}
