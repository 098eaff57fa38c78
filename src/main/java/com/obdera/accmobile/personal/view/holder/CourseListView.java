package com.obdera.accmobile.personal.view.holder;

import android.content.Context;

/**
 * 选择一门课程
 */
public class CourseListView extends ChoiceListView<CourseListView.CourseListItem> {

    public CourseListView(Context context) {
        super(context);
    }

    public static class CourseListItem {
        public String courseId;
        public String courseName;

        @Override
        public String toString() {
            return courseName;
        }
    }
}
