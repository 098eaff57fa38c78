package com.obdera.accmobile.jijiao.net.request;

import com.obdera.accmobile.jijiao.bean.FuncItem;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions open to the user ("functions": id and name of each).
 */
public class PermissionRequest<S> extends ApiRequest<S> {

    public PermissionRequest(RequestParams action, ResponseCallback<S> callback) {
        super(action, callback);
    }

    @Override
    protected List parse(JSONObject json) {
        List<FuncItem> rows = new ArrayList<>();
        JSONArray array = list(json, "functions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                FuncItem item = new FuncItem();
                item.setId(o.optString("id"));
                item.setName(o.optString("name"));
                rows.add(item);
            }
        }
        return rows;
    }
}
