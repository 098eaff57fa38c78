/*
 * Request whose URL CourseApi builds from requestParams and whose response MyCourseParser turns
 * into CourseDetail; no local or cache source is supplied.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.MyCourseParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class LectureRequest extends
		BaseRequest<CourseDetail> {

	public LectureRequest(RequestParams params,
			RequestListener<CourseDetail> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// Built anew on each call, so it uses requestParams as they are at that moment.
		return new UrlRequest(CourseApi.getInstance().getUrl(
				requestParams));
	}

	@Override
	public LocalSource<CourseDetail> getLocalSource() {
		// Null here and in getCacheSource leaves both sources unset.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<CourseDetail> getParser() {
		// A new MyCourseParser each call, so parsers are not shared between requests.
		return new MyCourseParser();
	}

}
