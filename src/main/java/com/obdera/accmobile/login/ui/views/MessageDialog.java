package com.obdera.accmobile.login.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 登录模块的提示框：一条消息和确定按钮
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, CharSequence message) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(true);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }

    public MessageDialog(Context context, int messageRes) {
        this(context, context.getString(messageRes));
    }
}
