package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A picture with a title and text beside it.
 */
public class ImageTextHolder extends BaseCourseHolder {

    public ImageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addImage(root, info.getImageUrl(), 0, 120);
        addText(root, info.getTitle(), 15, true);
        addText(root, info.getContent(), 13, false);
        linkTo(root, info);
    }
}
