package com.obdera.framework.http.request;

import com.obdera.framework.net.response.ResponseCallback;

/**
 * The callback of a {@link BaseRequest}.
 */
public interface RequestListener<T> extends ResponseCallback<T> {
}
