// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry. It signs a user in, sends C2C text
// messages and answers a conversation's messages and the user's conversations through the IM service, which the
// stand-in school server plays (see ImService); friends, profiles, groups and offline pushes are not served.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs a user in at the IM service (see ImService), which takes him only with the signature the school issued him,
 * and gives his C2C conversations. Keeps the listeners and push token it is given; the service calls none of them.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser;
    private String userSig;

    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushToken offlinePushToken;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** 0: the production environment. */
    public int getEnv() {
        return 0;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token) {
        offlinePushToken = token;
    }

    /**
     * A sign-in as another user ends the last one, while the same user signing in again stays signed in; the user is
     * signed in once the service has taken his signature.
     */
    public void login(final String identifier, final String sig, final TIMCallBack callback) {
        if (identifier == null || !identifier.equals(loginUser)) {
            loginUser = null;
        }
        ImService.call("login", new String[]{"identifier", "userSig"}, new String[]{identifier, sig},
                new TIMValueCallBack<JSONObject>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(JSONObject answer) {
                        loginUser = identifier;
                        userSig = sig;
                        callback.onSuccess();
                    }
                });
    }

    /** The signed-in user's identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    String getUserSig() {
        return userSig;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The signed-in user's conversations, the one with the newest message first, each with its last message. */
    public void getConversationList(final TIMValueCallBack<List<TIMConversation>> callback) {
        if (loginUser == null) {
            callback.onError(TIMFriendshipManager.ERR_NOT_LOGGED_IN, TIMFriendshipManager.NOT_LOGGED_IN);
            return;
        }
        ImService.call("conversations", new String[]{"identifier", "userSig"}, new String[]{loginUser, userSig},
                new TIMValueCallBack<JSONObject>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(JSONObject answer) {
                        List<TIMConversation> list = new ArrayList<>();
                        JSONArray items = answer.optJSONArray("conversations");
                        for (int i = 0; items != null && i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            TIMConversation conversation = new TIMConversation(TIMConversationType.C2C, item.optString("peer"));
                            conversation.lastMsg = TIMMessage.from(item.optJSONObject("lastMsg"), loginUser);
                            list.add(conversation);
                        }
                        callback.onSuccess(list);
                    }
                });
    }

    public void disableCrashReport() {
    }

    public void enableReadReceipt() {
    }
}
