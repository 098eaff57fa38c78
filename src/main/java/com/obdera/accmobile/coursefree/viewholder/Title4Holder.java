package com.obdera.accmobile.coursefree.viewholder;

import android.view.Gravity;
import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A centred heading.
 */
public class Title4Holder extends BaseCourseHolder {

    public Title4Holder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true).setGravity(Gravity.CENTER_HORIZONTAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
