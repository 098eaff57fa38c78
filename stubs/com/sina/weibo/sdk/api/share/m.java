// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// m = WeiboShareSDK: a(context, appKey) = createWeiboAPI. Registering fails; handling an intent only remembers the
// handler (no Weibo app sends a response); sending a share answers the auth listener with cancel and the
// remembered handler with a response of code 1 (cancelled).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c_2;

public class m {
    public static f a(Context context, String appKey) {
        return new f() {
            private e_2.a_2 handler;

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean a(Intent intent, e_2.a_2 responseHandler) {
                handler = responseHandler;
                return false;
            }

            @Override
            public boolean a(Activity activity, i request, a_2 authInfo, String token, c_2 listener) {
                if (listener != null) {
                    listener.a();
                }
                if (handler != null) {
                    com.sina.weibo.sdk.api.share.c_2 response = new com.sina.weibo.sdk.api.share.c_2();
                    response.b = com.sina.weibo.sdk.api.share.c_2.ERR_CANCEL;
                    handler.a(response);
                }
                return false;
            }
        };
    }
}
