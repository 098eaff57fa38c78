package com.obdera.accmobile.coursefree.api;

import com.obdera.accmobile.coursefree.net.api.CourseFreeRequestType;
import com.obdera.accmobile.coursefree.net.request.CourseFreeRequest;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * The course centre's lists: its categories and the subjects of a category.
 */
public class CourseFreeApi {

    @SuppressWarnings("unchecked")
    public static void getCategoryList(ResponseCallback callback) {
        new CourseFreeRequest<Object>(CourseFreeRequestType.GET_CATEGORY_LIST, callback).execute();
    }

    @SuppressWarnings("unchecked")
    public static void getMajorEduList(String categoryId, ResponseCallback callback) {
        CourseFreeRequestType type = CourseFreeRequestType.GET_MAJOR_EDU_LIST;
        type.addParam("categoryID", categoryId);
        new CourseFreeRequest<Object>(type, callback).execute();
    }
}
