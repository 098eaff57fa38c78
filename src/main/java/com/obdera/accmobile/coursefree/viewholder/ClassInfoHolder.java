package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A course of the subject with its price and a buy button.
 */
public class ClassInfoHolder extends BaseCourseHolder {

    public ClassInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addCourse(info);
    }
}
