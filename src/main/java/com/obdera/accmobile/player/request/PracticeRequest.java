/*
 * Runs one of four practice or resource list calls and picks the parser from the request's api
 * value, which has to be a PlayerApi. The URL comes from UrlFactory, and no local source or cache
 * handler is supplied.
 */
package com.obdera.accmobile.player.request;

import com.obdera.accmobile.player.parser.ChapterDatumParser;
import com.obdera.accmobile.player.parser.ChapterListParser;
import com.obdera.accmobile.player.parser.DatumListParser;
import com.obdera.accmobile.player.parser.QuestionListParser;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;

public class PracticeRequest<S> extends BaseRequest<S> {

	public PracticeRequest(ApiType params, RequestCallback<S> callback) {
		super(params, callback);
	}

	@Override
	public BaseParser<S> createParser() {
		BaseParser<S> parser = null;
		// The cast throws ClassCastException when the request was built with an ApiType that is
		// not a PlayerApi.
		PlayerApi api = (PlayerApi) this.api;
		// SHIXUN gives grouped questions and ZIYUAN grouped resources, while the FORVIDEO variants
		// give the flat question and resource lists; S must match the model the chosen parser
		// emits.
		switch (api) {
		case SHIXUN:
			parser = new ChapterListParser<S>();
			break;
		case ZIYUAN:
			parser = new ChapterDatumParser<S>();
			break;
		case ZIYUAN_FORVIDEO:
			parser = new DatumListParser<S>();
			break;
		case SHIXUN_FORVIDEO:
			parser = new QuestionListParser<S>();
			break;
		// Any other PlayerApi value leaves the parser null.
		default:
			break;
		}
		return parser;
	}

	@Override
	public UrlProvider createUrlProvider() {
		return new SimpleUrlProvider(UrlFactory.getInstance().buildUrl(api));
	}

	@Override
	public LocalSource<S> createLocalSource() {
		return null;
	}

	@Override
	public CacheHandler createCacheHandler() {
		return null;
	}



}
