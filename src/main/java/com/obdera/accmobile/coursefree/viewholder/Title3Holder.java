package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A heading that opens the section's page when tapped.
 */
public class Title3Holder extends BaseCourseHolder {

    public Title3Holder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        linkTo(addText(root, info.getTitle(), 16, true), info);
    }
}
