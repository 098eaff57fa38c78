package com.obdera.accmobile.personal.request.api;

import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;

/**
 * 个人中心网页（我的账户）的地址
 */
public class PersonalUrlFactory extends PersonalUrlBuilder {
}
