package com.obdera.accmobile.course.request.task;

import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * A course server request (see CourseRequest).
 */
public class CourseDataRequest<T> extends CourseRequest<T> {

    public CourseDataRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
