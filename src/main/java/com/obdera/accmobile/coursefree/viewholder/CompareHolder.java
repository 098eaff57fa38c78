package com.obdera.accmobile.coursefree.viewholder;

import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeInfo;

/**
 * A comparison of the class types: one line a type with what it offers and its price.
 */
public class CompareHolder extends BaseCourseHolder {

    public CompareHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CourseFreeInfo info) {
        addText(root, info.getTitle(), 16, true);
        if (info.getItems() != null) {
            for (CourseFreeInfo type : info.getItems()) {
                addText(root, type.getTitle() + (type.getPrice() == null ? "" : "  ¥" + type.getPrice()), 14, true);
                addText(root, type.getContent(), 13, false);
            }
        }
    }
}
