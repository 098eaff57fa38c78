package com.obdera.accmobile.course.data.request;

import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * A course server request (see CourseRequest).
 */
public class MajorListRequest<T> extends CourseRequest<T> {

    public MajorListRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
