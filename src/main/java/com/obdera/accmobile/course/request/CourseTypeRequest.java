/*
 * Generic course request whose URL comes from CourseApi and whose parser depends on requestParams,
 * which must be a CourseRequestType: VIDEO_LIST gets ChapterParser, FREE_VIDEO ChapterListParser,
 * and every other type none. No local or cache source is supplied.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.parser.ChapterListParser;
import com.obdera.accmobile.course.parser.ChapterParser;
import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.RequestListener;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;

public class CourseTypeRequest<S> extends BaseRequest<S> {

	public CourseTypeRequest(RequestParams params,
			RequestListener<S> listener) {
		super(params, listener);
	}

	@Override
	public RemoteRequest getRemoteRequest() {
		return new UrlRequest(CourseApi.getInstance().getUrl(
				requestParams));
	}

	@Override
	public LocalSource<S> getLocalSource() {
		return null;
	}

	@Override
	public CacheSource getCacheSource() {
		return null;
	}

	// 按请求类型选择解析器，其余类型没有解析器
	@Override
	public BaseParser<S> getParser() {
		// Raw type so either parser can be returned as BaseParser<S>; the type S is not checked
		// here.
		BaseParser parser = null;
		// The cast throws ClassCastException if requestParams is not a CourseRequestType, and
		// switching on a null value throws NullPointerException.
		CourseRequestType type = (CourseRequestType) this.requestParams;
		switch (type) {
		case VIDEO_LIST:
			parser = new ChapterParser<>();
			break;
		case FREE_VIDEO:
			parser = new ChapterListParser();
			break;
		default:
			break;
		}
		return parser;
	}

}
