package com.obdera.accmobile.exam.service;

import android.content.Context;

import com.obdera.accmobile.app.settings.AppState;

import java.util.HashMap;
import java.util.Map;

/**
 * 题库接口的请求参数，均带上用户与平台
 */
public class ExamParamBuilder {

    public ExamParamBuilder(Context context) {
        // 参数只取自登录状态，与界面无关
    }

    private Map<String, String> base() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", AppState.getServerUrl());
        params.put("platformSource", "1");
        return params;
    }

    /** 试卷大题信息 */
    public Map<String, String> buildPaperPartParams(String paperViewId) {
        Map<String, String> params = base();
        params.put("paperViewID", paperViewId);
        return params;
    }

    /** 自助练习出题 */
    public Map<String, String> buildParams(String courseId, String pointId, int count) {
        Map<String, String> params = base();
        params.put("courseID", courseId);
        params.put("pointID", pointId);
        params.put("count", String.valueOf(count));
        return params;
    }
}
