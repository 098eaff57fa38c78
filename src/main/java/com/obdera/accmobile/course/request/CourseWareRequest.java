/*
 * Free-video request: CourseApi builds the URL from requestParams, no local or cache source is
 * supplied, and FreeVideoParser turns the response into CourseWare.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.CourseWare;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class CourseWareRequest extends
		BaseRequest<CourseWare> {

	public CourseWareRequest(RequestParams params,
			RequestListener<CourseWare> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// A new UrlRequest on every call, built from requestParams as they stand then.
		return new UrlRequest(CourseApi.getInstance().getUrl(
				requestParams));
	}

	@Override
	public LocalSource<CourseWare> getLocalSource() {
		// Null here and from getCacheSource means no local or cached data source.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<CourseWare> getParser() {
		// Fresh parser per call.
		return new FreeVideoParser();
	}

}
