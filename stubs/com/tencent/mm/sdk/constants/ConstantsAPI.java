// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not served by a registry; this device has no WeChat.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
