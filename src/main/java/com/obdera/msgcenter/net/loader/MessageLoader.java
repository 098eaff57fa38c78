package com.obdera.msgcenter.net.loader;

import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;
import com.obdera.msgcenter.db.MessageDao;
import com.obdera.msgcenter.model.PushMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从服务器取推送消息列表并存入本地数据库，完成后回调（数据从数据库读取）
 */
public class MessageLoader<S> {

    private final RequestParams api;
    private final ResponseCallback<S> callback;

    public MessageLoader(RequestParams api, ResponseCallback<S> callback) {
        this.api = api;
        this.callback = callback;
    }

    private void deliver(boolean success, String message) {
        if (callback == null) {
            return;
        }
        ApiResponse<S> response = new ApiResponse<>(0);
        response.setSuccess(success);
        response.setMessage(message);
        response.setRequestType(api);
        callback.onResponse(response);
    }

    /**
     * 请求消息列表，解析后存库，再回调
     */
    public void start() {
        final Map<String, String> params = new HashMap<>(api.getParams());
        String url = ConfigManager.getInstance().getProperties().getProperty("mobileapi", "")
                + ConfigManager.getInstance().getProperties().getProperty(api.name(), "");
        HttpSender.send(HttpSender.GET, url, params, new HttpSender.Handler<List<PushMessage>>() {
            @Override
            public List<PushMessage> parse(String body) throws Exception {
                List<PushMessage> list = parseMessages(new JSONObject(body), params.get("uid"));
                MessageDao.save(list);
                return list;
            }

            @Override
            public void onResult(List<PushMessage> result) {
                deliver(true, null);
            }

            @Override
            public void onError(String message) {
                deliver(false, message);
            }
        });
    }

    private static List<PushMessage> parseMessages(JSONObject json, String uid) throws Exception {
        if (!"1".equals(json.optString("code"))) {
            throw new Exception(json.optString("msg", "code " + json.optString("code")));
        }
        List<PushMessage> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("msgList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            PushMessage m = new PushMessage();
            m.setPushId(item.optString("pushID"));
            m.setMsgId(item.optString("msgID"));
            m.setUid(uid);
            m.setTitle(item.optString("pushTitle"));
            m.setContent(item.optString("pushContent"));
            m.setUrl(item.optString("url"));
            m.setAction(item.optString("action"));
            m.setTypeName(item.optString("typeName"));
            m.setQuestionId(item.optString("questionID"));
            m.setTime(item.optString("pushTime"));
            m.setReadState(item.optInt("isRead", 0));
            list.add(m);
        }
        return list;
    }
}
