// Stand-in for the Tencent IM transport SDK (com.tencent.qalsdk), not served by a registry: whether this is the
// app's main process (the one named after the package).
package com.tencent.qalsdk.sdk;

import android.app.Application;
import android.content.Context;
import com.tencent.qalsdk.service.QalService;

public class MsfSdkUtils {
    public static boolean isMainProcess(Context context) {
        QalService.context = context.getApplicationContext();
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
