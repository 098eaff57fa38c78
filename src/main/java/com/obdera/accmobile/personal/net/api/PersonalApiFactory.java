package com.obdera.accmobile.personal.net.api;

import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;

/**
 * 个人中心接口的地址和参数（修改资料时用）
 */
public class PersonalApiFactory extends PersonalUrlBuilder {
}
