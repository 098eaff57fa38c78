/*
 * Supplies FAQ request parts to the framework's RequestFactory, and every response is parsed by
 * FaqResponseHandler. createRequest picks GET or POST from the integer given to the constructor. A
 * GET request carries its parameters in the URL from FaqRequestHelper.getUrl, while a POST request
 * uses getExtraUrl and sends getParams as its body.
 */
package com.obdera.accmobile.faq.answer;

import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.http.request.RequestFactory;
import com.obdera.framework.http.request.cache.RequestCache;
import com.obdera.framework.http.request.core.BaseRequest;
import com.obdera.framework.http.request.core.GetRequest;
import com.obdera.framework.http.request.core.PostRequest;
import com.obdera.framework.http.request.core.ResponseParser;
import com.obdera.framework.http.request.data.DataLoader;

import java.util.Map;

public class FaqRequestFactory<S> extends RequestFactory<S> {

    /**
     * 0 selects GET and 1 selects POST; any other value makes createRequest return null.
     */
    private final int requestType;

	public FaqRequestFactory(RequestParams requestParams,
			RequestCallback<S> callback, int type) {
		super(requestParams, callback);
		this.requestType = type;
	}

	@Override
	public DataLoader<S> createDataLoader() {
		return null;
	}

	@Override
	public RequestCache createCache() {
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		return new FaqResponseHandler<S>();
	}

	@Override
	public BaseRequest createRequest() {
		BaseRequest request = null;
		// 0: GET, 1: POST
		switch (requestType) {
		case 0:
			request = new GetRequest(FaqRequestHelper.getInstance().getUrl(requestParams));
			break;
		case 1:
			request = new PostRequest(
					FaqRequestHelper.getInstance().getExtraUrl(requestParams)) {
				@Override
				public Map<String, String> getPostParams() {
					return FaqRequestHelper.getInstance().getParams(
							FaqRequestFactory.this.requestParams);
				}
			};
			break;
		default:
			break;
		}
		return request;

	}

}
