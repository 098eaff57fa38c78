/*
 * Request for a CourseDirectory: CourseApi turns requestParams into the URL, TeacherYearParser
 * reads the response, and no local or cache source is supplied.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.CourseDirectory;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.TeacherYearParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class ResourceRequest extends
		BaseRequest<CourseDirectory> {

	public ResourceRequest(RequestParams params,
			RequestListener<CourseDirectory> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// A new UrlRequest each call, from requestParams as they are then.
		return new UrlRequest(CourseApi.getInstance().getUrl(
				requestParams));
	}

	@Override
	public LocalSource<CourseDirectory> getLocalSource() {
		// Null here and in getCacheSource leaves both sources unset.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<CourseDirectory> getParser() {
		// A new TeacherYearParser per call, so no parser is shared.
		return new TeacherYearParser();
	}

}
