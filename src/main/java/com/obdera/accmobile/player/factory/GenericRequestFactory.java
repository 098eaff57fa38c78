/*
 * Produces practice requests through the Request2 base. The constructor forwards the params and
 * callback to super, and each createRequest call builds a fresh PracticeRequest from the inherited
 * requestParams with this factory passed along. createParam returns a ResponseResult made from 0.
 */
package com.obdera.accmobile.player.factory;

import com.obdera.accmobile.player.request.PracticeRequest;
import com.obdera.framework.http.core.Request2;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.core.ResponseResult;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * Request factory backed by {@link PracticeRequest}.
 *
 * @param <S> response type
 */
public class GenericRequestFactory<S> extends Request2<S> {

    @Override
    public ResponseResult<S> createParam() {
        return new ResponseResult<>(0);
    }

    public GenericRequestFactory(RequestParams params, ResponseCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseRequest<S> createRequest() {
        return new PracticeRequest<>(requestParams, this);
    }
}
