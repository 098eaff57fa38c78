/*
 * Request that builds its URL from requestParams through the CourseApi singleton, has no local or
 * cache source, and parses the response into Chapter with CourseListParser2.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.CourseListParser2;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class ChapterRequest extends
		BaseRequest<Chapter> {

	public ChapterRequest(RequestParams params, RequestListener<Chapter> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// A new UrlRequest is made on each call from requestParams as they stand then.
		return new UrlRequest(CourseApi.getInstance().getUrl(
				requestParams));
	}

	@Override
	public LocalSource<Chapter> getLocalSource() {
		// Null means no local source is supplied; the same holds for getCacheSource below.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<Chapter> getParser() {
		// Each call returns a fresh parser, so none is shared between requests.
		return new CourseListParser2();
	}

}
