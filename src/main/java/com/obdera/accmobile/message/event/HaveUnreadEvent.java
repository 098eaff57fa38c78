package com.obdera.accmobile.message.event;

/**
 * 关注/评论等站内消息有未读（tag_have_unread_snmsg）
 */
public class HaveUnreadEvent {
}
