package com.obdera.accmobile.message.event;

/**
 * 是否有未读消息，用于消息tab的红点
 */
public class UnreadEvent {

    private final boolean unread;

    public UnreadEvent(boolean unread) {
        this.unread = unread;
    }

    public boolean hasUnread() {
        return unread;
    }
}
