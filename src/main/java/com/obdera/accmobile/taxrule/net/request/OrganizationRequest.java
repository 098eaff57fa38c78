package com.obdera.accmobile.taxrule.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 颁布单位字典的请求
 */
public class OrganizationRequest<T> extends CategoryRequest<T> {

    public OrganizationRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
