/*
 * Generic request whose transport is chosen by the mode passed to the constructor: URL only, or a
 * URL plus a parameter map, both taken from the CourseParamsApi singleton. Responses are parsed by
 * a new ResponseParser; no local or cache source is supplied.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.net.api.CourseParamsApi;
import com.obdera.accmobile.course.parser.ResponseParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.ParamsRequest;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

import java.util.Map;

public class ModeRequest<S> extends BaseRequest<S> {
	/**
	 * Fixed at construction; 0 selects the plain URL, any other value, negative included, the
	 * parameter request.
	 */
	private int mode;

	public ModeRequest(RequestParams params, RequestListener<S> listener,
			int mode) {
		super(params, listener);
		this.mode = mode;
	}

	// mode 为 0 时只用地址请求，否则另带参数表
	@Override
	public RemoteRequest getRemoteRequest() {
		return mode == 0 ? new UrlRequest(
				CourseParamsApi.getInstance().getUrl(
						requestParams)) : new ParamsRequest(
				CourseParamsApi.getInstance().getParamsUrl(
						requestParams)) {

			@Override
			public Map<String, String> getParams() {
				// Evaluated each time getParams is called, reading the enclosing request's
				// requestParams through ModeRequest.this, so the map reflects the params at that
				// moment.
				return CourseParamsApi.getInstance().getParams(
						ModeRequest.this.requestParams);
			}
		};
	}

	@Override
	public LocalSource<S> getLocalSource() {
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<S> getParser() {
		return new ResponseParser<>();
	}

}
