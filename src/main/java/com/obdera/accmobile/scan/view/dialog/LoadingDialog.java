package com.obdera.accmobile.scan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 居中的转圈和一行文字（文字资源 resId）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int resId, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        if (resId != 0) {
            text.setText(resId);
        }
        root.addView(text);
        setContentView(root);
        setCancelable(true);
    }
}
