package com.obdera.accmobile.ebook.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog of the shelf.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("正在加载...");
        setCancelable(true);
    }
}
