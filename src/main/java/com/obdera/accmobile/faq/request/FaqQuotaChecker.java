package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.faq.answer.FaqRequestType;
import com.obdera.accmobile.faq.http.FaqGsonRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 查询用户剩余的免费答疑次数
 */
public class FaqQuotaChecker {

    /** 接口返回 {"code":1,"freeCount":n} */
    static class Quota {
        int code;
        int freeCount;
    }

    public static void checkFreeCount(final FaqCallback<Integer> callback) {
        new FaqGsonRequest<Quota>(FaqRequestType.FAQ_FREE_COUNT, Quota.class, new ResponseCallback<Quota>() {
            @Override
            public void onResponse(ApiResponse<Quota> response) {
                if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()
                        && response.getData().get(0).code == 1) {
                    callback.onSuccess(response.getData().get(0).freeCount);
                } else {
                    callback.onFailure();
                }
            }
        }).execute();
    }

    public static void judgeForFreeFaq(FaqCallback<Integer> callback) {
        checkFreeCount(callback);
    }
}
