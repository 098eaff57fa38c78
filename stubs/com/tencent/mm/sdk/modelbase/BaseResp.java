// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not served by a registry; this device has no WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
