package com.obdera.accmobile.course.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * A course server request (see CourseRequest).
 */
public class CourseRequest4<T> extends CourseRequest<T> {

    public CourseRequest4(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
