package com.obdera.accmobile.exam.newexam.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * 对话框工具
 */
public class DialogUtil {

    /** 套上系统浅色对话框主题的 context，使 AlertDialog 不受页面主题影响 */
    public static Context getThemedContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
