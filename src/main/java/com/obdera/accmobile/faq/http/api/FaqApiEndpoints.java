package com.obdera.accmobile.faq.http.api;

import com.obdera.accmobile.faq.answer.FaqRequestType;

/**
 * 页面使用的答疑接口，即FaqRequestType中的同名接口
 */
public final class FaqApiEndpoints {

    public static final FaqRequestType FAQ_BORAD = FaqRequestType.FAQ_BORAD;
    public static final FaqRequestType MAJOR = FaqRequestType.MAJOR;
    public static final FaqRequestType FAQ_MAIN_URL = FaqRequestType.FAQ_MAIN_URL;
    public static final FaqRequestType FAQ_GETFAQLIST = FaqRequestType.FAQ_GETFAQLIST;
    public static final FaqRequestType FAQ_EXAM_QUESTION = FaqRequestType.FAQ_EXAM_QUESTION;

    private FaqApiEndpoints() {
    }
}
