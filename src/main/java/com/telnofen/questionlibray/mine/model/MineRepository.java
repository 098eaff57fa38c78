package com.telnofen.questionlibray.mine.model;

import com.google.gson.Gson;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;
import com.telnofen.questionlibray.common.config.CommonConfig;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalMessage;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “我的”相关的问答接口。地址为配置文件的 "qaapi" 加各接口路径；返回的 JSON 整体解析为对应实体，
 * 作为 ApiResponse 的唯一一项交给回调（失败时 isSuccess 为 false）。
 */
public class MineRepository {

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", CommonConfig.userId);
        params.put("platformSource", "1");
        return params;
    }

    private static <T> void send(int method, String path, Map<String, String> params, final Class<T> type,
                                 final ResponseCallback<T> callback) {
        String url = ConfigManager.getInstance().getProperties().getProperty("qaapi", "") + path;
        HttpSender.send(method, url, params, new HttpSender.Handler<T>() {
            @Override
            public T parse(String body) {
                return new Gson().fromJson(body, type);
            }

            @Override
            public void onResult(T result) {
                ApiResponse<T> response = new ApiResponse<T>(0);
                List<T> data = new ArrayList<T>();
                data.add(result);
                response.setData(data);
                response.setSuccess(result != null);
                callback.onResponse(response);
            }

            @Override
            public void onError(String message) {
                ApiResponse<T> response = new ApiResponse<T>(0);
                response.setMessage(message);
                callback.onResponse(response);
            }
        });
    }

    /** 个人主页资料 */
    public static void fetchUserInfo(String userId, ResponseCallback<PersonalDetailEntity> callback) {
        Map<String, String> params = params();
        params.put("userID", userId);
        send(HttpSender.GET, "/mine/userInfo", params, PersonalDetailEntity.class, callback);
    }

    /** 当前用户的可编辑资料 */
    @SuppressWarnings("unchecked")
    public static void getPersonalInfo(ResponseCallback callback) {
        send(HttpSender.GET, "/mine/personalInfo", params(), PersonalMessage.class, callback);
    }

    @SuppressWarnings("unchecked")
    public static void savePersonalInfo(String nickName, String introduce, String simpleIntroduce, String topicIds,
                                        ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("nickName", nickName);
        params.put("introduce", introduce);
        params.put("simpleIntroduce", simpleIntroduce);
        params.put("topicIDs", topicIds);
        send(HttpSender.POST, "/mine/savePersonalInfo", params, ResponseEntity.class, callback);
    }

    /** 老师设置向其提问的费用 */
    @SuppressWarnings("unchecked")
    public static void saveAskPrice(String money, ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("payMoney", money);
        send(HttpSender.POST, "/mine/saveAskPrice", params, ResponseEntity.class, callback);
    }

    /** 话题库（擅长领域可选项） */
    public static void getTopics(ResponseCallback<TopicList> callback) {
        send(HttpSender.GET, "/topic/list", params(), TopicList.class, callback);
    }

    public static class TopicList extends ResponseEntity {
        private List<TopicLibBean> topicList;

        public List<TopicLibBean> getTopicList() {
            return topicList;
        }
    }
}
