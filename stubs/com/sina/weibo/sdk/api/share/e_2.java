// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// e_2 = IWeiboHandler; a_2 = its Response callback.
package com.sina.weibo.sdk.api.share;

public interface e_2 {
    interface a_2 {
        void a(c_2 baseResponse);
    }
}
