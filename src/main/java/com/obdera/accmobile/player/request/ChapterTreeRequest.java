/*
 * Wires the chapter tree call into BaseRequest. Responses are parsed by ChapterTreeParser, the URL
 * is built by UrlFactory from the request's api, and no local source or cache handler is supplied.
 */
package com.obdera.accmobile.player.request;

import com.obdera.accmobile.player.parser.ChapterTreeParser;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;

public class ChapterTreeRequest<S> extends BaseRequest<S> {

	public ChapterTreeRequest(ApiType params, RequestCallback<S> callback) {
		super(params, callback);
	}

	@Override
	public BaseParser<S> createParser() {
		return new ChapterTreeParser<S>();
	}

	@Override
	public UrlProvider createUrlProvider() {
		// api is the field inherited from BaseRequest; UrlFactory turns it into the address this
		// provider serves.
		return new SimpleUrlProvider(UrlFactory.getInstance().buildUrl(api));
	}

	@Override
	public LocalSource<S> createLocalSource() {
		// Both hooks return null, so this request supplies neither a local source nor a cache
		// handler.
		return null;
	}

	@Override
	public CacheHandler createCacheHandler() {
		return null;
	}

}
