// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
