/*
 * Builds StateListDrawable selectors from resource ids, bitmaps or drawables for the normal,
 * pressed and focused or selected states. StateListDrawable uses the first entry whose states all
 * match the view. Each method therefore adds combined states first, then single states, then an
 * empty state list that matches anything as the fallback.
 */
package com.obdera.accmobile.course.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.obdera.framework.util.DensityUtil;

/**
 * 选择器的工具方法
 *
 * @see StateListDrawable
 */
public class StateDrawables {

    public static StateListDrawable createStateDrawable(Context context,
                                                        int normalResid, int pushResid, int selectableResid) {
        StateListDrawable sd = new StateListDrawable();
        // A resource id of -1 means no drawable for that state: the entry is still added, but with
        // null.
        Drawable normal = normalResid == -1 ? null : DensityUtil.getResources().getDrawable(
                normalResid);
        Drawable push = pushResid == -1 ? null : DensityUtil.getResources().getDrawable(pushResid);
        Drawable selectable = selectableResid == -1 ? null : DensityUtil.getResources()
                .getDrawable(selectableResid);

        int focuse = android.R.attr.state_focused;
        int pressed = android.R.attr.state_pressed;
        int enable = android.R.attr.state_enabled;

        // Order decides overlaps: a view that is enabled, focused and pressed matches this first
        // entry and shows the focused drawable. A view that is enabled and pressed but not focused
        // falls through to the next entry and shows the pressed one.
        sd.addState(new int[]{enable, focuse}, selectable);
        sd.addState(new int[]{pressed, enable}, push);

        sd.addState(new int[]{focuse}, selectable);
        sd.addState(new int[]{pressed}, push);
        sd.addState(new int[]{enable}, normal);
        // 其余特殊状态
        sd.addState(new int[]{}, normal);
        return sd;
    }

    public static StateListDrawable createBitmapStateDrawable(Bitmap normalResid,
                                                              Bitmap pushResid, Bitmap selectableResid) {
        StateListDrawable sd = new StateListDrawable();
        // A null bitmap likewise leaves that state's drawable null.
        Drawable normal = normalResid == null ? null : new BitmapDrawable(normalResid);
        Drawable push = pushResid == null ? null : new BitmapDrawable(pushResid);
        Drawable selectable = selectableResid == null ? null : new BitmapDrawable(selectableResid);

        int pressed = android.R.attr.state_pressed;
        int enable = android.R.attr.state_enabled;
        int selected = android.R.attr.state_selected;

        // Same layout as createStateDrawable, but keyed on state_selected instead of
        // state_focused.
        sd.addState(new int[]{enable, selected}, selectable);
        sd.addState(new int[]{pressed, enable}, push);

        sd.addState(new int[]{selected}, selectable);
        sd.addState(new int[]{pressed}, push);
        sd.addState(new int[]{enable}, normal);
        // 其余特殊状态
        sd.addState(new int[]{}, normal);
        return sd;
    }

    public static StateListDrawable createDrawableStateDrawable(Drawable normalResid,
                                                                Drawable pushResid) {
        StateListDrawable sd = new StateListDrawable();

        int pressed = android.R.attr.state_pressed;
        int enable = android.R.attr.state_enabled;

        // Only pressed and normal here; with the empty entry last, a disabled view shows
        // normalResid even while pressed.
        sd.addState(new int[]{pressed, enable}, pushResid);

        sd.addState(new int[]{enable}, normalResid);
        // 其余特殊状态
        sd.addState(new int[]{}, normalResid);
        return sd;
    }

}
