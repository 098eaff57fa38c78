// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// a.a_2 = AuthInfo.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context, String appKey, String redirectUrl, String scope) {
    }
}
