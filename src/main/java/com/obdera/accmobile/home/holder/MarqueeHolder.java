/*
 * Shows a rotating strip of news headlines in a home list row, and opens a headline's URL in
 * PubH5DetailAcitivty when it is tapped. bindData picks the source: if the bound ColumnBean
 * already holds data, flipping only restarts; otherwise headlines are requested when the network
 * is available, or parsed from the cache keyed by the bean's disId when it is not. Both load paths
 * refill specBeans and send the same titles, in the same order, to the marquee factory. The click
 * listener looks up the tapped item in specBeans by position. The shared request callback writes
 * to currentBean, so bindData sets that field before it starts a request.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.widget.MarqueeFactory;
import com.obdera.accmobile.home.widget.MarqueeView;
import com.obdera.accmobile.home.widget.SimpleMarqueeFactory;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MarqueeHolder extends BaseItemHolder {

    private Context context;
    /**
     * Bean from the latest bindData; a response that arrives after the row has been rebound stores
     * its titles on the newer bean.
     */
    private ColumnBean currentBean;

    public MarqueeHolder(View view, int viewType, Context context) {
        super(view);
        this.context = context;
        marqueeView = (MarqueeView) view.findViewById(R.id.marquee_view);
        marqueeFactory = new SimpleMarqueeFactory(context);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnMarqueeClickListener<TextView, String>() {
            @Override
            public void onItemClick(MarqueeFactory.MarqueeItem<TextView, String> clickView) {
                // 头条点击事件
                if (specBeans.size() > 0) {
                    // The marquee position indexes specBeans directly, because both load paths add
                    // titles in specBeans order: marquee item 2 is specBeans.get(2).
                    NewsEntity specBean = specBeans.get(clickView.position);
                    ZhugeTracker.trackEventWithProperty("点击-首页-网校头条", "头条标题", specBean.getTitle());
                    if (specBean != null) {
                        PubH5DetailAcitivty.openPage(context, specBean.getUrl(), "", true);
                    }
                }
            }
        });

        // Starts flipping before any data is set; each load path calls startFlipping again once
        // titles arrive.
        marqueeView.startFlipping();
    }

    protected HomeRequest specMessageRequest;
    /**
     * Entities from the last successful load; an empty or failed load leaves them, and the titles
     * on screen, unchanged.
     */
    List<NewsEntity> specBeans = new ArrayList<>();
    MarqueeFactory<TextView, String> marqueeFactory;
    private MarqueeView marqueeView;
    List<String> titles;

    /**
     * Offline path: rebuilds headlines from the cache stored under the bean's disId.
     */
    private void loadCachedSpecs(ColumnBean bean) {
        List<NewsEntity> specEntities = new HomeItemStore<NewsEntity>().parseSpecMessages(
                CourseDataHelper.readCache(bean.getDisId()));
        // An empty or unparsable cache keeps whatever the marquee already shows.
        if (specEntities == null || specEntities.size() == 0) {
            return;
        }
        specBeans.clear();
        specBeans.addAll(specEntities);
        List<String> names = new ArrayList<>();
        for (NewsEntity entity : specEntities) {
            names.add(entity.getTitle());
        }
        // Stores the entities on the bean, so a later bindData finds data and skips loading.
        bean.setData(specEntities);
        marqueeFactory.setData(names);
        marqueeView.startFlipping();
    }

    private void requestSpecMessages(final ColumnBean bean) {
        // The request is built once. Later calls only change the params, and results are written
        // to currentBean, the bean most recently bound.
        if (specMessageRequest == null) {
            specMessageRequest = new HomeRequest<>(
                    ApiRequestType.GET_SPEC_MESSAGE, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    if (!response.isSuccess()) {
                        return;
                    }
                    List<NewsEntity> result = (List<NewsEntity>) response.getResult();
                    // A failed or empty response leaves the earlier content in place.
                    if (result == null || result.size() <= 0) {
                        return;
                    }
                    specBeans.clear();
                    specBeans.addAll(result);
                    List<String> datas = new ArrayList<>();
                    for (NewsEntity bean : result) {
                        datas.add(bean.getTitle());
                    }
                    // Titles are stored on the bean so that rebinding it skips the request.
                    currentBean.setData(datas);
                    marqueeFactory.setData(datas);
                    marqueeView.startFlipping();
                }
            });
        }
        // Asks for the window from item 1 to item 10, and takes disID from the bean passed in,
        // which bindData has just made currentBean.
        specMessageRequest.getParams().addParam("pageNumEnd", "10");
        specMessageRequest.getParams().addParam("pageNumStart", "1");
        specMessageRequest.getParams().addParam("disID", bean.getDisId());
        specMessageRequest.execute();
    }

    @Override
    public void bindData(int position, final ColumnBean bean) {
        this.currentBean = bean;

        titles = (List<String>) bean.getData();
        // Data already on the bean means an earlier load succeeded, so only flipping needs
        // restarting.
        if (titles != null && titles.size() > 0) {
            if (!marqueeView.isFlipping()) {
                marqueeView.startFlipping();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestSpecMessages(bean);
            } else {
                loadCachedSpecs(bean);
            }
        }
    }
}
