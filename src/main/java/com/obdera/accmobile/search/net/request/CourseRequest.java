package com.obdera.accmobile.search.net.request;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.search.net.type.SearchRequestType;
import com.obdera.accmobile.search.parser.SearchResultParser;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import java.util.List;
import java.util.Properties;

/**
 * A POST to a search interface (SearchRequestType) with the user's id, parsed by
 * SearchResultParser: search results, hot words or a course's buy flag.
 */
public class CourseRequest<T> extends BaseRequest<T> {

    public CourseRequest(SearchRequestType type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        Properties properties = ConfigManager.getInstance().getProperties();
        getParams().put("userID", String.valueOf(AppState.getUid()));
        getParams().put("platformSource", "1");
        return new RemoteRequest(properties.getProperty("mobileapi", "") + properties.getProperty(
                ((SearchRequestType) getRequestType()).getKey(), ""), HttpSender.POST);
    }

    @Override
    public LocalSource<T> getLocalSource() {
        return null;
    }

    @Override
    public CacheSource getCacheSource() {
        return null;
    }

    @Override
    public BaseParser<T> getParser() {
        return new BaseParser<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<T> parse(ApiResponse<T> response, String body) {
                SearchResultParser<T> parser = new SearchResultParser<>();
                switch ((SearchRequestType) getRequestType()) {
                    case SEARCH:
                        return (List<T>) parser.parseSearchResults(body);
                    case GET_HOT_WORDS:
                        return (List<T>) parser.parseHotWords(body);
                    default:
                        return (List<T>) parser.parseBuyFlag(body);
                }
            }
        };
    }
}
