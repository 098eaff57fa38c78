package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A heading with its text below.
 */
public class Title6Holder extends BaseCourseHolder {

    public Title6Holder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        addText(root, info.getContent(), 14, false);
    }
}
