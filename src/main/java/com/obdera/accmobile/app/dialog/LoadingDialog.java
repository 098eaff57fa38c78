package com.obdera.accmobile.app.dialog;

import android.content.Context;

/**
 * The app's loading dialog (a turning circle), shown while a request runs.
 */
public class LoadingDialog extends com.obdera.accmobile.login.ui.views.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
