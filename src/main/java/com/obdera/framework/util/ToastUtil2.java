package com.obdera.framework.util;

import android.content.Context;

public class ToastUtil2 {

    public static void show(Context context, CharSequence msg) {
        ToastUtil.showToast(context, msg);
    }
}
