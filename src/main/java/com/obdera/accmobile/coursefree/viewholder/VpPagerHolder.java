package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * Several banner pictures, scrolling sideways.
 */
public class VpPagerHolder extends BaseCourseHolder {

    public VpPagerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addStrip(info, 300, 150);
    }
}
