/*
 * Request typed on Object: CourseApi builds the URL from requestParams, HistoryParser reads the
 * response, and no local or cache source is supplied.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.HistoryParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class PlainRequest extends BaseRequest<Object> {

	public PlainRequest(RequestParams params,
			RequestListener<Object> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// Built afresh per call from requestParams as they stand then.
		return new UrlRequest(
				CourseApi.getInstance().getUrl(
						requestParams));
	}

	@Override
	public LocalSource<Object> getLocalSource() {
		// Null here and in getCacheSource means neither source exists for this request.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<Object> getParser() {
		// A new HistoryParser per call.
		return new HistoryParser();
	}

}
