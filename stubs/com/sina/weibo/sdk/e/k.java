// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// k = Utility: a() = generateGUID.
package com.sina.weibo.sdk.e;

import java.util.UUID;

public class k {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
