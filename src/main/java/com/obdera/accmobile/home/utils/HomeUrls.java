package com.obdera.accmobile.home.utils;

import android.content.Context;

import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.api.ApiUrlBuilder;

/**
 * 首页用到的其它接口地址
 */
public class HomeUrls {

    /** 专业的考试倒计时 */
    public static String buildCountDownUrl(Context context, String majorId) {
        ApiRequestType api = ApiRequestType.GET_EXAM_COUNTDOWN;
        api.put("majorID", majorId);
        return ApiUrlBuilder.getInstance().buildUrl(api);
    }
}
