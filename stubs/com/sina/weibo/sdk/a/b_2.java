// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// a.b_2 = Oauth2AccessToken: a(bundle) = parseAccessToken (the "access_token" value), c() = getToken.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class b_2 {
    private final String token;

    private b_2(String token) {
        this.token = token;
    }

    public static b_2 a(Bundle bundle) {
        return bundle == null ? null : new b_2(bundle.getString("access_token", ""));
    }

    public String c() {
        return token;
    }
}
