package com.obdera.accmobile.home.net.task;

import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 以 POST 提交参数并取回一个网页地址（如金币商城的免登录地址）。成功时回调列表的唯一一项为该地址，
 * 失败时 message 为原因。
 */
public class HomeRequestTask<T> {

    private final String url;
    private final Map<String, String> params;
    private final ResponseCallback<T> callback;

    public HomeRequestTask(String url, Map<String, String> params, ResponseCallback<T> callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        if (url == null) {
            callback.onResponse(failure("地址错误"));
            return;
        }
        HttpSender.send(HttpSender.POST, url, params, new HttpSender.Handler<ApiResponse<T>>() {
            @SuppressWarnings("unchecked")
            @Override
            public ApiResponse<T> parse(String body) throws Exception {
                JSONObject json = new JSONObject(body);
                if (json.optInt("code") != 1) {
                    return failure(json.optString("msg", "加载失败"));
                }
                ApiResponse<T> response = new ApiResponse<>();
                List<T> list = new ArrayList<>();
                list.add((T) json.optString("url"));
                response.setData(list);
                response.setSuccess(true);
                return response;
            }

            @Override
            public void onResult(ApiResponse<T> result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(String message) {
                callback.onResponse(failure(message));
            }
        });
    }

    private ApiResponse<T> failure(String message) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setSuccess(false);
        response.setMessage(message);
        return response;
    }
}
