package com.obdera.accmobile.faq.http.api;

import com.obdera.accmobile.faq.answer.FaqRequestHelper;
import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.framework.http.request.RequestParams;

/**
 * 答疑网页的地址：接口地址加上签名后的参数
 */
public class FaqListRequest {

    public String getUrl(RequestParams params) {
        return FaqRequestHelper.getInstance().getUrl((FaqRequestType) params);
    }

    public String build(RequestParams params) {
        return getUrl(params);
    }
}
