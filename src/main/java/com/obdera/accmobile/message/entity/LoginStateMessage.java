package com.obdera.accmobile.message.entity;

import com.obdera.accmobile.login.model.LoginStatusEvent;

/**
 * 登录页发给消息中心的登录状态（tag_login_and_logout）
 */
public class LoginStateMessage extends LoginStatusEvent {
}
