// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// a.c_2 = WeiboAuthListener: a(bundle) = onComplete, a() = onCancel, a(exception) = onWeiboException.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    void a(Bundle values);

    void a();

    void a(com.sina.weibo.sdk.c.c_2 exception);
}
