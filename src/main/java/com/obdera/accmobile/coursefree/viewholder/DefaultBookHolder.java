package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A block of a type this version doesn't know: its title, text and picture.
 */
public class DefaultBookHolder extends BaseCourseHolder {

    public DefaultBookHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        addText(root, info.getContent(), 14, false);
        if (info.getImageUrl() != null) {
            addImage(root, info.getImageUrl(), 0, 160);
        }
        linkTo(root, info);
    }
}
