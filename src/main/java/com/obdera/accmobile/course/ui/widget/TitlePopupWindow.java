package com.obdera.accmobile.course.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width drop-down under a title bar, filling the screen below it; the content view draws
 * its own backdrop. animationStyle 0 shows it without animation.
 */
public class TitlePopupWindow extends PopupWindow {

    public TitlePopupWindow(View contentView) {
        this(contentView, 0);
    }

    public TitlePopupWindow(View contentView, int animationStyle) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        if (animationStyle != 0) {
            setAnimationStyle(animationStyle);
        }
    }
}
