package com.obdera.accmobile.message.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * 给TextView设置左侧图标（可带按下状态），图标与文字间距单位为dp
 */
public class SelectorDrawableUtil {

    public static void setDrawableLeft(Context context, TextView view, int resId, int paddingDp) {
        setLeft(context, view, ContextCompat.getDrawable(context, resId), paddingDp);
    }

    public static void setDrawableWithPadding(Context context, TextView view, int normalId, int pressedId, int paddingDp) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, pressedId));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalId));
        setLeft(context, view, drawable, paddingDp);
    }

    private static void setLeft(Context context, TextView view, Drawable drawable, int paddingDp) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding((int) (paddingDp * context.getResources().getDisplayMetrics().density));
    }
}
