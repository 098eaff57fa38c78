// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

/** No friend is ever added here, so no result is made. */
public class TIMFriendResult {
    private String identifier;
    private int status;

    private TIMFriendResult() {
    }

    public String getIdentifer() {
        return identifier;
    }

    public int getStatus() {
        return status;
    }
}
