// Stand-in for the Tencent IM transport service (com.tencent.qalsdk), not served by a registry: context is the
// application's once MsfSdkUtils has looked at the process (the SDK starts its service then).
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {
    public static Context context;
}
