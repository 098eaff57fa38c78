package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * One wide banner picture that opens its page.
 */
public class VpOneHolder extends BaseCourseHolder {

    public VpOneHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        linkTo(addImage(root, info.getImageUrl(), 0, 150), info);
    }
}
