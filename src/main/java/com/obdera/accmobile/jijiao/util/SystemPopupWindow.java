package com.obdera.accmobile.jijiao.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The settings menu dropped under the title's right button; touching outside closes it.
 */
public class SystemPopupWindow extends PopupWindow {

    public SystemPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
