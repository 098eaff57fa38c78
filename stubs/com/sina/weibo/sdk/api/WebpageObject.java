// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// Fields: a = actionUrl, c = identify, d = title, e = description, g = defaultText; a(bitmap) = setThumbImage.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String a;
    public String c;
    public String d;
    public String e;
    public String g;
    private Bitmap thumb;

    public void a(Bitmap bitmap) {
        thumb = bitmap;
    }
}
