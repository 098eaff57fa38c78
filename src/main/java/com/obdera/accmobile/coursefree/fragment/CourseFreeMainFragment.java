/*
 * Builds the free-course home screen: one tab per category fetched from the server, each with its
 * own page in a view pager. requestCategories shows loading and asks CourseFreeApi for the
 * categories. On success the callback stores them and calls setupIndicator, which builds the pager
 * adapter and binds the tab strip to the pager. setupIndicator then selects the tab whose id
 * matches the "selectCategoryID" argument. Every failure path shows the status view with a retry
 * that runs requestCategories again.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.adapter.CourseFreeTabAdapter2;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.coursefree.api.CourseFreeApi;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.scrollbar.ColorScrollBar;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * UI主页
 */

public class CourseFreeMainFragment extends BaseFragment {

    private LinearLayout rootLayout;
    private ScrollIndicatorView indicatorView;
    private IndicatorBinder indicatorHelper;
    private SViewPager viewPager;
    private CourseFreeTabAdapter2 pagerAdapter;

    /**
     * Replaced by the response's category list and cleared to null in onDestroy, so readers check
     * for null.
     */
    private List<CategoryDetailBean> categories = new ArrayList<>();

    /**
     * Stores selectCWareId under "selectCategoryID", which setupIndicator reads to preselect a
     * tab.
     */
    public static CourseFreeMainFragment newInstance(String selectCWareId) {
        Bundle args = new Bundle();
        args.putString("selectCategoryID", selectCWareId);
        CourseFreeMainFragment fragment = new CourseFreeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActivityTitleBar getPresenter() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.coursefree_main_layout);
        // The request starts before initViews runs; setupIndicator in the callback depends on the
        // views that initViews looks up.
        initData();
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        requestCategories();
    }

    private void requestCategories() {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // The loading view is hidden first on every path. The order of checks is network,
                // request success, empty data and then the list bean's code.
                loadingView.hide();
                if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
                    showRetry();
                } else {
                    if (!apiResponse.isSuccess()) {
                        statusView.showMessage("请求数据失败");
                        showRetry();
                    } else {
                        // Empty data shows "暂无辅导" and the empty state but still offers a retry.
                        if (apiResponse.getData().size() <= 0) {
                            statusView.showMessage("暂无辅导");
                            statusView.showEmpty();
                            showRetry();
                            return;
                        }
                        CategoryListBean listBean = (CategoryListBean) apiResponse.getData().get(0);
                        // A code of 1 counts as success. Any other code shows the server message,
                        // and a null message shows as the text "null".
                        if (listBean != null && listBean.getCode() == 1) {
                            categories = listBean.getCategoryList();
                            if (null != categories && categories.size() > 0) {
                                statusView.setVisible(false);
                                setupIndicator();
                            } else {
                                showRetry();
                            }
                        } else {
                            statusView.showMessage(listBean != null ? listBean.getMsg() + "" : "请求数据失败");
                            showRetry();
                        }
                    }
                }
            }
        };
        loadingView.show();
        CourseFreeApi.getCategoryList(responseCallback);
    }

    /**
     * Shows the status view and sets a retry listener that reruns the whole category request,
     * including the loading view.
     */
    private void showRetry() {
        statusView.setVisible(true);
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestCategories();
            }
        });
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        rootLayout = (LinearLayout) findView(R.id.ll_course_free_root_view);
        indicatorView = (ScrollIndicatorView) findView(R.id.siv_course_free);
        viewPager = (SViewPager) findView(R.id.svp_course_free_main);

        // Lets the pager be swiped between category pages.
        viewPager.setCanScroll(true);
    }

    /**
     * 初始化指示器
     */
    private void setupIndicator() {
        // Skipped entirely when the fragment has no context, so no tabs appear if the response
        // arrives after detach.
        if (getContext() != null) {
            pagerAdapter = new CourseFreeTabAdapter2(getContext(), getFragmentManager(), categories);
            int checkColor = ContextCompat.getColor(getContext(), R.color.main_color);
            int uncheckColor = ContextCompat.getColor(getContext(), R.color.text_black3_color);
            indicatorView.setOnTransitionListener(new TextColorTransition().build(checkColor, uncheckColor));
            ColorScrollBar colorScrollBar = new ColorScrollBar(getContext(), getResources().getColor(R.color.acc_main_color), 2);
            colorScrollBar.setHeight(80);
            indicatorView.setScrollBar(colorScrollBar);
            // The listener reads indicatorHelper when a tab is tapped, by which time the
            // assignment below has run.
            indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
                @Override
                public void onItemSelect(View selectItemView, int select, int unSelew) {
                    indicatorHelper.setCurrentItem(select, true);
                }
            });
            // The offscreen limit equals the category count, so every category page stays alive
            // once created. For example, 5 categories keep all 5 pages.
            viewPager.setOffscreenPageLimit(categories.size());
            indicatorHelper = new IndicatorBinder(indicatorView, viewPager);
            indicatorHelper.setAdapter(pagerAdapter);
            // Sends an analytics event with the selected category's name, after a bounds check
            // against the current list.
            indicatorHelper.setOnTabSelectListener(new IndicatorBinder.OnTabSelectListener() {
                @Override
                public void onTabSelect(int previousIndex, int selectIndex) {
                    if (categories != null && categories.size() > selectIndex) {
                        ZhugeTracker.trackEventWithProperty("点击-选课中心-类别", "类别名称", categories.get(selectIndex).getCategoryName());
                    }
                }
            });
            String selectCWareId = getArguments().getString("selectCategoryID");
            // Preselects a tab only when an id was passed; an id with no match selects the first
            // tab.
            if (StringUtil.isNotEmpty(selectCWareId)) {
                final int i = findCategoryIndex(selectCWareId);
                indicatorHelper.setCurrentItem(i, true);
            }
        }
    }


    /**
     * 判断indexPosition
     */
    public int findCategoryIndex(String selectCWareId) {
        // Linear search that returns the first matching index, or 0 when there is no match or the
        // input is empty. For example, ids ["11","12","13"] with "13" give 2 and with "99" give 0.
        int indexPosition = 0;
        if (StringUtil.isNotEmpty(selectCWareId) && categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                final String classId = categories.get(i).getCategoryID();
                if (selectCWareId.equals(classId)) {
                    indexPosition = i;
                    break;
                }
            }
        }
        return indexPosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        categories = null;
    }

}
