// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// b_2 = WeiboMultiMessage: c = its media object.
package com.sina.weibo.sdk.api;

public class b_2 {
    public WebpageObject c;
}
