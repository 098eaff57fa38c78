package com.obdera.accmobile.home.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 直播辅导分类的请求，types 为要取的分类类型，以逗号分隔发送
 */
public class EduMessageRequest<T> extends HomeRequest<T> {

    public EduMessageRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    public void setTypes(int[] types) {
        StringBuilder sb = new StringBuilder();
        for (int type : types) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(type);
        }
        getParams().put("types", sb.toString());
    }
}
