package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the server's refusal message, or a general one when it sent none.
 */
public class ErrorToast {

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message) || "null".equals(message)) {
            message = "请求失败，请稍后重试";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
