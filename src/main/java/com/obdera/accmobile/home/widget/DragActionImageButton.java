package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可拖动的图片按钮（签到任务入口），行为同 DragFloatActionButton
 */
public class DragActionImageButton extends DragFloatActionButton {

    public DragActionImageButton(Context context) {
        super(context);
    }

    public DragActionImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
