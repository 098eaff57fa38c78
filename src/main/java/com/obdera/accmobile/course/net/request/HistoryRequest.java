package com.obdera.accmobile.course.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * A course server request (see CourseRequest).
 */
public class HistoryRequest<T> extends CourseRequest<T> {

    public HistoryRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
