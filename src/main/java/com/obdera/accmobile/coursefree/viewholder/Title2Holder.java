package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A heading with a line of explanation under it.
 */
public class Title2Holder extends BaseCourseHolder {

    public Title2Holder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 17, true);
        addText(root, info.getSubTitle(), 13, false);
    }
}
