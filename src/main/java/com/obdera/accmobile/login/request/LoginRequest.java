/*
 * Builds the HTTP request for a login-module call. Type 0 makes a GET to the URL that
 * LoginUrlProvider maps from urlType, and any other type makes a POST to the provider's post URL
 * with its post parameters. Responses go through LoginResponseParser, with no body encoder or
 * cache. urlType is inherited and must be set before createRequest runs, because both the URL and
 * the parameters are looked up from it.
 */
package com.obdera.accmobile.login.request;

import com.obdera.accmobile.login.parser.LoginResponseParser;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.framework.network.params.RequestParams;
import com.obdera.framework.network.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.RequestCache;
import com.obdera.framework.network.request.core.BaseHttpRequest;
import com.obdera.framework.network.request.core.BaseParser;
import com.obdera.framework.network.request.core.GetRequest;
import com.obdera.framework.network.request.core.PostRequest;
import com.obdera.framework.network.request.encoder.BodyEncoder;

import java.util.Map;

public class LoginRequest<S> extends BaseRequest<S> {
	/**
	 * 0 selects GET; every other value selects POST.
	 */
	private int type;

	public LoginRequest(RequestParams requestParams, RequestListener<S> xListener,int type) {
		super(requestParams, xListener);
		this.type = type;

	}

	@Override
	public BaseHttpRequest createRequest() {
		// 不带参数的
		if (type == 0) {
			return new GetRequest(LoginUrlProvider.getInstance().getUrl(
							urlType));
		} else {
			return new PostRequest(LoginUrlProvider.getInstance().getPostUrl(
							urlType)) {
				@Override
				public Map<String, String> getParams() {
					return LoginUrlProvider.getInstance().getPostParams(
							LoginRequest.this.urlType);
				}
			};
		}
	}

	@Override
	public BodyEncoder<S> createBodyEncoder() {
		return null;
	}

	@Override
	public RequestCache createCache() {
		return null;
	}

	@Override
	public BaseParser<S> createParser() {
		return new LoginResponseParser<S>();
	}

}
