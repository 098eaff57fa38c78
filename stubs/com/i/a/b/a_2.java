// Stand-in for an obfuscated data collector SDK (com.i.a.b.a_2) that no registry serves: a() = the instance,
// a(url, key) = where to report, a(ctx) = start. Nothing is collected or sent from here.
package com.i.a.b;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(String serverUrl, String appKey) {
    }

    public void a(Context context) {
    }
}
