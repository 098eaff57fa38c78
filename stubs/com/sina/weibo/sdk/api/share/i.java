// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// i = SendMultiMessageToWeiboRequest: a = transaction, c = message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.b_2;

public class i {
    public String a;
    public b_2 c;
}
