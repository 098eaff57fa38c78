package com.obdera.accmobile.faq.answer;

import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 一次答疑请求：mode 0为GET，1为POST；参数放在请求类型上
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FaqRequestTask extends FaqRequestFactory {

    public FaqRequestTask(FaqRequestType type, final ResponseCallback callback, int mode) {
        super(type, new RequestCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.onResponse(response);
            }
        }, mode);
    }

    public FaqRequestType getRequestParams() {
        return (FaqRequestType) requestParams;
    }
}
