package com.obdera.accmobile.home.fragment;

import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.HomeBaseAdapter;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeListRequest;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 带下级栏目的类目：列出下级栏目，点开为栏目网页
 */
public class SubColumnFragment extends ColumnListFragment<FirstLevelBean> {

    @Override
    protected HomeBaseAdapter<FirstLevelBean> createAdapter() {
        return new HomeBaseAdapter<FirstLevelBean>() {
            @Override
            protected int imageHeight() {
                return 0;
            }

            @Override
            protected void bind(ItemHolder holder, FirstLevelBean item, int position) {
                holder.title.setText(item.getName());
            }

            @Override
            protected void onItemClick(int position, ItemHolder holder) {
                FirstLevelBean column = items.get(position);
                PubH5DetailAcitivty.openPage(getActivity(), column.getColumnUrl(), column.getName(), false);
            }
        };
    }

    @Override
    protected HomeRequest<FirstLevelBean> createRequest(ResponseCallback<FirstLevelBean> callback) {
        return new HomeListRequest<>(ApiRequestType.GET_SUB_COLUMN, callback);
    }
}
