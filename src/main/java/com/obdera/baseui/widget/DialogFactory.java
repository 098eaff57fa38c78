package com.obdera.baseui.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's standard dialogs; callers show them.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** A spinner with a message, cancelled by back. */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** A spinner with a message that only the code dismisses, for payment and order steps. */
    public static ProgressDialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = createProgressDialog(context, message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
