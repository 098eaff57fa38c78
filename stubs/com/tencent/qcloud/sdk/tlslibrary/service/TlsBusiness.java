// Stand-in for the Tencent TLS sign-in library (com.tencent.qcloud.sdk.tlslibrary), not served by a registry: no
// TLS server here, so no account is remembered and every identifier needs a login.
package com.tencent.qcloud.sdk.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {
    public static void init(Context context) {
    }

    public static void logout(String identifier) {
    }
}
