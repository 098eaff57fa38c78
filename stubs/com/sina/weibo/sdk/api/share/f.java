// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// f = IWeiboShareAPI: a() = registerApp, a(intent, handler) = handleWeiboResponse, a(activity, ...) = sendRequest.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c_2;

public interface f {
    boolean a();

    boolean a(Intent intent, e_2.a_2 handler);

    boolean a(Activity activity, i request, a_2 authInfo, String token, c_2 listener);
}
