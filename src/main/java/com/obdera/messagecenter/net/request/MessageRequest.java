package com.obdera.messagecenter.net.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.msgcenter.net.loader.MessageLoader;

/**
 * 请求消息列表并存入本地数据库
 */
public class MessageRequest<T> extends MessageLoader<T> {

    public MessageRequest(RequestParams api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    public void execute() {
        start();
    }
}
