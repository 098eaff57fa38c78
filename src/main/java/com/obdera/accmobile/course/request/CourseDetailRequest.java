/*
 * Request for a course item: the URL comes from CourseApi applied to requestParams, no local or
 * cache source is supplied, and CwareListParser turns the response into CourseItem.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.parser.CwareListParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class CourseDetailRequest extends BaseRequest<CourseItem> {

	public CourseDetailRequest(RequestParams params, RequestListener<CourseItem> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		// Built anew on each call from requestParams as they stand then.
		return new UrlRequest(
				CourseApi.getInstance().getUrl(
						requestParams));
	}

	@Override
	public LocalSource<CourseItem> getLocalSource() {
		// Returning null supplies no local source; getCacheSource does the same for the cache.
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	@Override
	public BaseParser<CourseItem> getParser() {
		// A fresh CwareListParser per call, so no parser state carries between requests.
		return new CwareListParser();
	}

}
