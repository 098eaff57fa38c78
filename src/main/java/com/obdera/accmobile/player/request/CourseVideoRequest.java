/*
 * Same wiring as the chapter tree request but typed to Note. VideoListParser handles the response,
 * so each successful fetch also passes its notes to NoteSync, and the URL comes from UrlFactory
 * for the request's api.
 */
package com.obdera.accmobile.player.request;

import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.player.parser.VideoListParser;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;

public class CourseVideoRequest extends BaseRequest<Note> {

	public CourseVideoRequest(ApiType params, RequestCallback<Note> callback) {
		super(params, callback);
	}

	@Override
	public BaseParser<Note> createParser() {
		// VideoListParser is not generic, which is why this request fixes its type to Note.
		return new VideoListParser();
	}

	@Override
	public UrlProvider createUrlProvider() {
		return new SimpleUrlProvider(UrlFactory.getInstance().buildUrl(api));
	}

	@Override
	public LocalSource<Note> createLocalSource() {
		// No local source or cache handler is supplied for this request.
		return null;
	}

	@Override
	public CacheHandler createCacheHandler() {
		return null;
	}

}
