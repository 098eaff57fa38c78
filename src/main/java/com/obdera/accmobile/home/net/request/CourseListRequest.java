package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.parser.LiveClassParser;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 直播列表请求，由 LiveClassParser 解析
 */
public class CourseListRequest<T> extends HomeRequest<T> {

    public CourseListRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    @Override
    public BaseParser<T> createParser() {
        return new LiveClassParser<T>();
    }
}
