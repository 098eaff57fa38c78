package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * Entries in a sideways-scrolling row of wide pictures.
 */
public class LandscapeHolder extends BaseCourseHolder {

    public LandscapeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        addStrip(info, 160, 90);
    }
}
