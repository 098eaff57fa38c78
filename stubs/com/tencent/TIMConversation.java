// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversation with a peer. Its C2C text messages go to the IM service (see ImService), which
 * keeps them for both sides; a group conversation is not served.
 */
public class TIMConversation {
    static final int ERR_NOT_SERVED = 6004;

    private final TIMConversationType type;
    private final String peer;
    TIMMessage lastMsg;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The newest message, as the conversation list gave it. */
    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    /** Sends the message's text to the peer; the message is then the signed-in user's own. */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
        final TIMManager manager = TIMManager.getInstance();
        if (refused(callback)) {
            return;
        }
        ImService.call("send", new String[]{"identifier", "userSig", "peer", "text"},
                new String[]{manager.getLoginUser(), manager.getUserSig(), peer, message.getElement(0).getText()},
                new TIMValueCallBack<JSONObject>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(JSONObject answer) {
                        callback.onSuccess(TIMMessage.from(answer.optJSONObject("message"), manager.getLoginUser()));
                    }
                });
    }

    /** The conversation's last {@code count} messages, both sides', oldest first. */
    public void getMessage(int count, final TIMValueCallBack<List<TIMMessage>> callback) {
        final TIMManager manager = TIMManager.getInstance();
        if (refused(callback)) {
            return;
        }
        ImService.call("messages", new String[]{"identifier", "userSig", "peer", "count"},
                new String[]{manager.getLoginUser(), manager.getUserSig(), peer, String.valueOf(count)},
                new TIMValueCallBack<JSONObject>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(JSONObject answer) {
                        List<TIMMessage> list = new ArrayList<>();
                        JSONArray items = answer.optJSONArray("messages");
                        for (int i = 0; items != null && i < items.length(); i++) {
                            list.add(TIMMessage.from(items.optJSONObject(i), manager.getLoginUser()));
                        }
                        callback.onSuccess(list);
                    }
                });
    }

    /** Answers the error when no one is signed in or the conversation is not a C2C one. */
    private boolean refused(TIMValueCallBack<?> callback) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(TIMFriendshipManager.ERR_NOT_LOGGED_IN, TIMFriendshipManager.NOT_LOGGED_IN);
        } else if (type != TIMConversationType.C2C) {
            callback.onError(ERR_NOT_SERVED, "only C2C conversations are served");
        } else {
            return false;
        }
        return true;
    }
}
