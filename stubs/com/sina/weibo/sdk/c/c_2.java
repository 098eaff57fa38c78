// Stand-in for the obfuscated Weibo SDK (com.sina.weibo.sdk), not served by a registry; this device has no Weibo.
// c.c_2 = WeiboException.
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
}
