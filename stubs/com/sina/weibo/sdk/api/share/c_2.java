// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// c_2 = BaseResponse; b = errCode (0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class c_2 {
    static final int ERR_CANCEL = 1;

    public int b;
}
