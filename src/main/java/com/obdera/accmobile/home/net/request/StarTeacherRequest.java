package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.parser.TeacherParser;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 网校名师请求，由 TeacherParser 解析
 */
public class StarTeacherRequest<T> extends HomeRequest<T> {

    public StarTeacherRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    @Override
    public BaseParser<T> createParser() {
        return new TeacherParser<T>();
    }
}
