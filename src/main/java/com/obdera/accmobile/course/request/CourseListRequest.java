/*
 * Course list request: CourseApi turns requestParams into the URL, no local or cache source is
 * supplied, and CourseListParser reads the response as CourseItem.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.CourseListParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class CourseListRequest extends BaseRequest {

	public CourseListRequest(RequestParams params, RequestListener<CourseItem> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// Each call wraps a newly built URL from the current requestParams.
		return new UrlRequest(CourseApi.getInstance().getUrl(
				requestParams));
	}

	@Override
	public LocalSource<CourseItem> getLocalSource() {
		// Null here and in getCacheSource means neither source is provided.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<CourseItem> getParser() {
		// Returns a new parser on every call.
		return new CourseListParser();
	}

}
