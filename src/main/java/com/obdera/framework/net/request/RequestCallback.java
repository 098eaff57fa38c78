package com.obdera.framework.net.request;

import com.obdera.framework.net.response.ResponseCallback;

/**
 * The callback of a {@link BaseRequest}.
 */
public interface RequestCallback<T> extends ResponseCallback<T> {
}
