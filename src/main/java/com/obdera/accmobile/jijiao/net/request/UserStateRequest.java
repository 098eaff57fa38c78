package com.obdera.accmobile.jijiao.net.request;

import com.obdera.accmobile.jijiao.bean.UserStates;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user still has to do before studying; one UserStates row, none when the code isn't 1.
 */
public class UserStateRequest<S> extends ApiRequest<S> {

    public UserStateRequest(RequestParams action, ResponseCallback<S> callback) {
        super(action, callback);
    }

    @Override
    protected List parse(JSONObject json) {
        List<UserStates> rows = new ArrayList<>();
        if ("1".equals(json.optString("code"))) {
            UserStates states = new UserStates();
            states.setNeedAllUserInfo(json.optString("isNeedAllUserInfo"));
            states.setNeedBuyStudy(json.optString("needBuyStudy"));
            states.setNeedReplaceDefaultStudy(json.optString("needReplaceDefaultStudy"));
            states.setNeedSelCourse(json.optString("needSelCourse"));
            rows.add(states);
        }
        return rows;
    }
}
