package com.obdera.accmobile.home.widget;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 显示时可调暗页面背景的弹窗
 */
public class DimPopupWindow extends PopupWindow {

    /** 调整页面背景的透明度，1 为不调暗 */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
