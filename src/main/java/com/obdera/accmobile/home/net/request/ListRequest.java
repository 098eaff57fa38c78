package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.parser.MedalParser;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 勋章列表请求，由 MedalParser 解析
 */
public class ListRequest<T> extends HomeRequest<T> {

    public ListRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    @Override
    public BaseParser<T> createParser() {
        return new MedalParser<T>();
    }
}
