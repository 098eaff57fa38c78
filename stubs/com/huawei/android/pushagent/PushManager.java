// Stand-in for the Huawei push agent (com.huawei.android.pushagent), not served by a registry: no push service
// here, so a token request yields none.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {
    }
}
