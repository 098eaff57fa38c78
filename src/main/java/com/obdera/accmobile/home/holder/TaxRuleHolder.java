/*
 * Shows a home-page column of tax and finance rules for the user's saved area as a vertical list,
 * with a more link to the full library and item taps that open a rule's detail. The views are
 * looked up and a new adapter is built on every bind; only the loading helper is kept across
 * binds. bindData shows the column's stored list or calls loadTaxData, which requests rules for
 * the area taken from AppPreferences and writes any non-empty reply back into the column. The
 * holder also listens on EventBus for update_location and reloads for the new area.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.home.adapter.HomeTaxAdapter;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.utils.LoadingHelper;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.accmobile.taxrule.activity.TaxDetailActiviy;
import com.obdera.accmobile.taxrule.net.request.CategoryRequest;
import com.obdera.accmobile.taxrule.net.type.TaxRuleRequestType;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 财税法规holder
 * 
 */
public class TaxRuleHolder extends BaseItemHolder {

    /**
     * Passed in by the caller rather than read from itemView; used for every intent and resource
     * lookup.
     */
    private Context context;

    private ColumnBean columnBean;

    /**
     * Replaced by a new adapter on every bind.
     */
    private HomeTaxAdapter lawAdapter;

    /**
     * Text view for the no-data and offline messages, separate from the loading helper's own
     * views.
     */
    private TextView errorView;

    private RecyclerView recyclerView;

    /**
     * Kept across binds; the null check in bindData stops repeated binds from stacking more
     * loading views in rootLayout.
     */
    private LoadingHelper loadingHelper;

    private FrameLayout rootLayout;

    private TextView titleView;

    private TextView moreView;

    /**
     * List last read from the column in bindData.
     */
    private List<LawEntity> lawList;

    public TaxRuleHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // The row leaves the event bus when it leaves its window, so a closed screen isn't kept by
        // it, and joins it again when it comes back.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(TaxRuleHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(TaxRuleHolder.this);
            }
        });
    }

    /**
     * Offline, shows the connect message in errorView and sends nothing; online, shows loading,
     * hides the helper's error view and requests rules for the saved area.
     */
    private void loadTaxData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams requestParams = TaxRuleRequestType.TAX_MAIN;
            // 获取当前地区id
            requestParams.addParam("area", AppPreferences.getInstance().getLocationCityNameId());

            CategoryRequest<LawEntity> buyCourseRequest = new CategoryRequest<>(
                    requestParams, new ResponseCallback<LawEntity>() {
                        @Override
                        public void onResponse(ApiResponse<LawEntity> response) {
                            // Any reply first clears loading and errorView. A non-empty list is
                            // stored in the column, so a later bind of it skips the request; an
                            // empty or missing one shows the no-data message.
                            loadingHelper.hideLoading();
                            errorView.setVisibility(View.GONE);
                            List<LawEntity> list = response.getList();
                            if (list != null && list.size() > 0) {
                                columnBean.setData(list);
                                lawAdapter.setItems(list);
                                lawAdapter.notifyDataSetChanged();

                            } else {
                                errorView.setText("暂无法规数据");
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            loadingHelper.showLoading();
            loadingHelper.hideError();
            buyCourseRequest.execute();
        } else {
            errorView.setText("请连接网络");
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(int position, ColumnBean columnBean) {
        this.columnBean = columnBean;
        // Registers the holder with the default bus on each bind, in addition to the attach
        // listener set in the constructor.
        EventBus.getDefault().register(this);
        // Views are looked up again on each bind; within the same itemView the lookups return the
        // same views each time.
        recyclerView = (RecyclerView) itemView.findViewById(R.id.tax_home_item_recycler);
        // A fresh vertical linear layout manager is set on each bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.tax_home_rootview);
        errorView = (TextView) itemView.findViewById(R.id.error_tv);
        // The first bind makes the helper and adds its loading view to rootLayout.
        if (this.loadingHelper == null) {
            this.loadingHelper = new LoadingHelper(context);
            int height = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            rootLayout.addView(loadingHelper.getLoadingLayout().getView(), params);
        }

        titleView.setText(columnBean.getName());
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhugeTracker.trackEventWithProperty("点击-首页-财税法规库", "更多", "nil");
                Intent intent = new Intent(context, TaxClumeActivity.class);
                intent.putExtra("from", "tab_main");
                context.startActivity(intent);
            }
        });
        // A fresh adapter on each bind, tagged with the same tab_main source that the more link
        // passes as from.
        lawAdapter = new HomeTaxAdapter("tab_main");
        recyclerView.setAdapter(lawAdapter);
        lawAdapter.setOnItemClickListener(new HomeTaxAdapter.OnLawClickListener() {
            @Override
            public void onClick(final LawEntity lawEntity) {
                // Logs the rule title, then opens the detail screen with the whole entity as an
                // extra.
                ZhugeTracker.trackEventWithProperty("点击-首页-财税法规库", "文章标题", lawEntity.getTitle());
                Intent intent = new Intent(context, TaxDetailActiviy.class);
                intent.putExtra("lawEntity", lawEntity);
                context.startActivity(intent);
            }
        });

        // Unchecked cast: the column's data is taken to be LawEntity items. Stored data is shown
        // without a request; otherwise loadTaxData fetches it or reports being offline.
        lawList = (List<LawEntity>) columnBean.getData();
        if (lawList != null && lawList.size() > 0) {
            loadingHelper.hideLoading();
            lawAdapter.setItems(lawList);
            lawAdapter.notifyDataSetChanged();
        } else {
            loadTaxData();
        }

    }

    // 切换地区
    @Subscriber(tag = "update_location")
    public void updateLocation(Bundle bundle) {
        // Reloads for the new area, then stops listening. Later location changes are ignored until
        // the next bind, or the row's next attach, registers again.
        loadTaxData();
        // The event's bundle is never read; the reload just made took the new area from
        // AppPreferences.
        EventBus.getDefault().unregister(this);
    }
}
