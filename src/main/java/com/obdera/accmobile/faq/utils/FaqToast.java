package com.obdera.accmobile.faq.utils;

import android.widget.Toast;

import com.obdera.baseui.activity.BaseApplication;

/**
 * 答疑模块的短提示
 */
public class FaqToast {

    public static void show(String message) {
        Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }
}
