package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.parser.PictureParser;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 轮播图请求，由 PictureParser 解析
 */
public class DataRequest<T> extends HomeRequest<T> {

    public DataRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    @Override
    public BaseParser<T> createParser() {
        return new PictureParser<T>();
    }
}
