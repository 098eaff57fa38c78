// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager. The IM service's
// stand-in keeps no friends or profiles, so these calls answer onError(6014, "not logged in").
package com.tencent;

import java.util.List;

public class TIMFriendshipManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final String NOT_LOGGED_IN = "not logged in";
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callback) {
        callback.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callback) {
        callback.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
    }
}
