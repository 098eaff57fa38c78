package com.obdera.accmobile.course.net.request;

import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.parser.ChapterListParser;
import com.obdera.accmobile.course.parser.ChapterParser;
import com.obdera.accmobile.course.parser.CourseListParser;
import com.obdera.accmobile.course.parser.CourseListParser2;
import com.obdera.accmobile.course.parser.CwareListParser;
import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.accmobile.course.parser.HistoryParser;
import com.obdera.accmobile.course.parser.MyCourseParser;
import com.obdera.accmobile.course.parser.TeacherYearParser;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.network.request.Request2;

import java.util.HashMap;

/**
 * A request to the course server (CourseRequestType): the address from CourseApi, the body
 * parsed by the parser of that interface. Parameters put through getParams() go to the
 * interface itself, so they are part of the address.
 */
public class CourseRequest<T> extends Request2<T> {

    private final TypeParams typeParams = new TypeParams();

    public CourseRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
        typeParams.putAll(type.getParams());
    }

    @Override
    public TypeParams getParams() {
        return typeParams;
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        return new UrlRequest(CourseApi.getInstance().getUrl(getRequestType()));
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
    @SuppressWarnings("unchecked")
    public BaseParser<T> getParser() {
        switch ((CourseRequestType) getRequestType()) {
            case SUBJECT_LIST:
            case SUBJECT_LIST_LOGIN:
                return (BaseParser<T>) (BaseParser<?>) new MyCourseParser();
            case CWARE:
                return (BaseParser<T>) (BaseParser<?>) new CwareListParser();
            case CWARE_FREE:
                return new CourseListParser();
            case HISTORY_ONLINE:
                return (BaseParser<T>) (BaseParser<?>) new HistoryParser();
            case MAJOR_LIST:
                return (BaseParser<T>) (BaseParser<?>) new CourseListParser2();
            case VIDEO_LIST:
                return new ChapterParser<>();
            case FREE_VIDEO:
                return new ChapterListParser();
            case FREE_VIDEO_LIST:
                return (BaseParser<T>) (BaseParser<?>) new FreeVideoParser();
            case GET_VIDEO_CONDITION:
                return (BaseParser<T>) (BaseParser<?>) new TeacherYearParser();
            default:
                throw new IllegalArgumentException("no parser for " + getRequestType().name());
        }
    }

    /** The request's parameters; each one put is also put on the interface. */
    public class TypeParams extends HashMap<String, String> {

        @Override
        public String put(String key, String value) {
            if (getRequestType() instanceof CourseRequestType) {
                ((CourseRequestType) getRequestType()).put(key, value);
            }
            return super.put(key, value);
        }

        public void addParam(String key, String value) {
            put(key, value);
        }
    }

    public void request() {
        execute();
    }

    public void start() {
        execute();
    }
}
