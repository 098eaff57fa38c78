// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), not served by a registry: no push service here, so
// registering yields no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
