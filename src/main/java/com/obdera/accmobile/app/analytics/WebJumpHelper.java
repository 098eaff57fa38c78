/*
 * Opens WebJumpAppWebActivity from the given context, with no extras and no intent flags added.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.WebJumpAppWebActivity;

/**
 * 用于从webview跳转到原生Activity.
 *
 */

public class WebJumpHelper {

    /**
     * 在H5中跳转到原生Activity
     * @param context
     */
    public static void openWebJumpActivity(Context context) {
        Intent intent = new Intent(context, WebJumpAppWebActivity.class);
        context.startActivity(intent);
    }
}
