// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not served by a registry; this device has no WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
