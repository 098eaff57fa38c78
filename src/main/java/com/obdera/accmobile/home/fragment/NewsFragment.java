package com.obdera.accmobile.home.fragment;

import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.adapter.HomeBaseAdapter;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 备考资讯：类目下的资讯列表，点开为资讯网页并记为已读
 */
public class NewsFragment extends ColumnListFragment<NewsEntity> {

    @Override
    protected HomeBaseAdapter<NewsEntity> createAdapter() {
        NewsAdapter adapter = new NewsAdapter();
        adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView titleView) {
                NewsEntity news = items.get(position);
                AppPreferences.getInstance().markNewsRead(news.getNewsId());
                titleView.setTextColor(0xFF999999);
                PubH5DetailAcitivty.openPage(getActivity(), news.getUrl(), news.getTitle(), true);
            }
        });
        return adapter;
    }

    @Override
    protected HomeRequest<NewsEntity> createRequest(ResponseCallback<NewsEntity> callback) {
        return new HomeRequest<>(ApiRequestType.GET_DIS_MESSAGE_LIST, callback);
    }
}
