/*
 * Maps each ToastType to an icon drawable and shows an ImageToast with that icon and the given
 * content through show2.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;

import com.obdera.accmobile.R;

public class ToastUtils {
    /**
     * toast显示类型
     */
    public static enum ToastType{
        WARNING,  // 警告
        SUCC,    // 成功
        ERR  ;  // 错误

    }
    public static void showToast(Context context, ToastType type, String content) {
        // A null type throws NullPointerException at the enum switch; the three cases differ only
        // in the icon.
        switch (type){
            case WARNING:
                new ImageToast(context).setIconRes(R.drawable.course_labelzy).setMessage(content).show2();
                break;
            case SUCC:
                new ImageToast(context).setIconRes(R.drawable.course_label02zc).setMessage(content).show2();
                break;
            case ERR:
                new ImageToast(context).setIconRes(R.drawable.course_labelsb).setMessage(content).show2();
                break;
        }

    }
}
