package com.obdera.accmobile.personal.data.request;

import com.obdera.accmobile.app.analytics.ShareCacheHolder;
import com.obdera.accmobile.personal.data.parser.ShareItemCache;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.net.request.PersonalRequest;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 取“邀请/分享”活动列表；取到的列表按当前用户存下，下次进入个人页时先显示
 */
public class InviteTask<T> extends PersonalRequest<T> {

    public InviteTask(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }

    @Override
    protected List<T> onParsed(List<T> list) {
        String key = ShareCacheHolder.getKey();
        if (key.length() > 0 && list != null && !list.isEmpty()) {
            List<AccountInfo> items = new ArrayList<>();
            for (T item : list) {
                if (item instanceof AccountInfo) {
                    items.add((AccountInfo) item);
                }
            }
            ShareItemCache.save(key, items);
        }
        return list;
    }
}
