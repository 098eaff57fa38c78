package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * Several courses of the subject, each with price and buy button.
 */
public class ClassesUpsideHolder extends BaseCourseHolder {

    public ClassesUpsideHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        if (info.getItems() != null) {
            for (CourseFreeInfo course : info.getItems()) {
                addCourse(course);
            }
        }
    }
}
