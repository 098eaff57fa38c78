package com.obdera.accmobile.course.ui;

import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;

/**
 * The course centre page: with the extra "from" = "search" the course search, otherwise the
 * list of all courses. The "title" extra names the page.
 */
public class AllCourseWebActivity extends CourseCommonWebActivity {

    @Override
    protected void initIntentData() {
        CourseRequestType type;
        if ("search".equals(getIntent().getStringExtra("from"))) {
            type = CourseRequestType.Audition_SEARCH;
            title = "搜索";
        } else {
            type = CourseRequestType.COURSE_ALL_COURSE;
            title = getIntent().getStringExtra("title");
        }
        url = CourseApi.getInstance().getUrl(type);
    }
}
