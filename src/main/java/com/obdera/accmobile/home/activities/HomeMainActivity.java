/*
 * Shows the third-level columns under the second-level column passed in the intent, with one tab
 * and one page per column. updateUI and the error view's retry both call loadThirdColumns. That
 * method checks the network and fills the shared thirdColumns list from the server, or from
 * ColumnDataLoader when the reply fails or is empty. It then calls setupIndicator, which binds a
 * new FragmentAdapter. The adapter reads thirdColumns directly: it picks a fragment class for each
 * column from its type and columnKey, and passes the major, the column id and the url as
 * arguments.
 */
package com.obdera.accmobile.home.activities;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.cache.ColumnDataLoader;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.ui.fragment.ColumnFragment;
import com.obdera.accmobile.course.ui.fragment.FreeCourseFragment;
import com.obdera.accmobile.faq.ui.MViewPager;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.fragment.BbsFragment;
import com.obdera.accmobile.home.fragment.NewsFragment;
import com.obdera.accmobile.home.fragment.SubColumnFragment;
import com.obdera.accmobile.home.fragment.TeacherFragment;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeListRequest;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMainActivity<S> extends BaseModelFragmentActivity {
    private ScrollIndicatorView indicatorView;
    private MViewPager viewPager;
    private IndicatorBinder indicatorHelper;
    /**
     * Created on the first load and reused. Each later load only sets its secondColumnID param
     * again and executes.
     */
    private HomeListRequest<S> thirdColumnLoader;
    /**
     * A single list shared by the request callback and FragmentAdapter. It is cleared and refilled
     * in place on each reply, so the adapter reads the new contents.
     */
    private List<FirstLevelBean> thirdColumns = new ArrayList<>();
    private FirstLevelBean secondLevel;

    /**
     * 加载第三级栏目
     */
    private void loadThirdColumns(final String columnId) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showProgress();
            // The request and its callback are built only once, on the first call with a network.
            if (thirdColumnLoader == null) {
                thirdColumnLoader = new HomeListRequest<S>(ApiRequestType.GET_THIRD_COLUMN,
                        new ResponseCallback<S>() {
                            @Override
                            public void onResponse(ApiResponse<S> response) {
                                // Clearing first means that a repeated load or retry never appends
                                // duplicate columns.
                                thirdColumns.clear();
                                hideProgress();
                                if (response.isSuccess()) {
                                    List<S> list = response.getData();
                                    if (null != list && list.size() > 0) {
                                        //网络拉去成功
                                        thirdColumns.addAll((List<FirstLevelBean>) list);
                                    } else {
                                        // An empty server list falls back to the locally cached
                                        // columns for this id, the same as a failed reply does.
                                        thirdColumns.addAll(ColumnDataLoader.loadColumns(columnId, "s"));
                                    }
                                } else {
                                    thirdColumns.addAll(ColumnDataLoader.loadColumns(columnId, "s"));
                                }
                                // The error view appears only when neither the server nor the
                                // cache supplied any columns; its retry listener is wired in
                                // setListeners.
                                if (thirdColumns.size() > 0) {
                                    setupIndicator();
                                } else {
                                    errorView.setErrorText("数据加载失败");
                                    showError();
                                }
                            }
                        });
            }
            // Puts the current second-level id on the reused request before each run.
            thirdColumnLoader.getParams().addParam("secondColumnID", columnId);
            thirdColumnLoader.execute();
        } else {
            // Without a network, no request is made and the error view asks the user to connect.
            errorView.setErrorText("请连接网络");
            showError();
        }
    }

    private void setupIndicator() {
        // 设置滚动条
        int selectColor = getResources().getColor(R.color.main_color);
        int unSelectColor = getResources().getColor(R.color.text_black1_color);
        indicatorView.setOnTransitionListener(new TextColorTransition().setColor(selectColor, unSelectColor));
        // A new binder and a new adapter are created on every successful load, replacing any
        // earlier ones.
        indicatorHelper = new IndicatorBinder(indicatorView, viewPager);
        viewPager.setCanScroll(true);
        // 设置indicator的切换
        indicatorHelper.getIndicator().setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View select_itemView, int select, int unSelect) {
                // Tab taps switch pages without animation.
                viewPager.setCurrentItem(select, false);
            }
        });
        // Keeps every column page alive; with 4 columns, up to 4 offscreen pages are retained on
        // each side.
        viewPager.setOffscreenPageLimit(thirdColumns.size());
        indicatorHelper.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

    }

    /**
     * The null checks let these helpers be called even when the loading or error view is null.
     */
    public void showProgress() {
        if (loadingView != null) {
            loadingView.show();
        }
        if (errorView != null) {
            errorView.hide();
        }
    }

    public void hideProgress() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void showError() {

        if (loadingView != null) {
            loadingView.hide();
        }
        if (errorView != null) {
            errorView.show();
        }
    }

    public void hideError() {
        if (errorView != null) {
            errorView.hide();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_layout);
    }

    @Override
    protected void findViews() {
        if (secondLevel != null) {
            titleBar.getTitleView().setText(secondLevel.getName());
        }
        indicatorView = (ScrollIndicatorView) findViewById(R.id.home_main_indicator);
        viewPager = (MViewPager) findViewById(R.id.home_main_viewPager);
    }

    @Override
    protected void init() {
        // findViews uses this for the title, and updateUI and the retry listener use its column
        // id. If it is null, no load ever starts.
        secondLevel = (FirstLevelBean) getIntent().getSerializableExtra("secondLevelBean");

    }

    @Override
    protected void setListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // Retry hides the error view and reloads the same second-level column.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                hideError();
                if (secondLevel != null) {
                    loadThirdColumns(secondLevel.getColumnId());
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        if (secondLevel != null) {
            loadThirdColumns(secondLevel.getColumnId());
        }
    }


    /**
     * Tabs and pages both come from thirdColumns by position, so they always match the list's
     * current contents.
     */
    private class FragmentAdapter extends IndicatorBinder.IndicatorFragmentAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return thirdColumns.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            BaseFragment fragment = null;
            // An empty list yields a null fragment.
            if (thirdColumns.size() > 0) {
                // Type "1" picks a fragment by columnKey, type "3" gives SubColumnFragment, and
                // type "2" or any other type gives ColumnFragment. For example, type "1" with key
                // "news" gives NewsFragment, while type "1" with an unlisted key falls back to
                // ColumnFragment.
                switch (thirdColumns.get(position).getType()) {
                    case "1":
                        switch (thirdColumns.get(position).getColumnKey()) {
                            case "teacher":
                                //老师风采
                                fragment = new TeacherFragment();
                                break;
                            case "news":
                                //备考资讯
                                fragment = new NewsFragment();
                                break;
                            case "bbs":
                                //学习交流
                                fragment = new BbsFragment();
                                break;
                            case "freeCourse":
                                //免费课程 课程列表
                                fragment = new FreeCourseFragment();
                                break;
                            default:
                                fragment = new ColumnFragment();
                                break;
                        }
                        break;
                    case "2":
                        fragment = new ColumnFragment();
                        break;
                    case "3":
                        fragment = new SubColumnFragment();
                        break;
                    default:
                        fragment = new ColumnFragment();
                        break;
                }

                Bundle bundle = new Bundle();
                // currentMajor is added only when a second-level column was passed in, and it
                // carries that column's name and major id.
                if (secondLevel != null) {
                    //设置当前专业
                    Chapter currentMajor = new Chapter();
                    currentMajor.setMajorName(secondLevel.getName());
                    currentMajor.setMajorId(secondLevel.getMajorId());
                    bundle.putSerializable("currentMajor", currentMajor);
                }

                // Every column with a non-empty key gets from set to HomeMainFragment; only
                // freeCourse also gets a source argument.
                if (!StringUtil.isEmpty(thirdColumns.get(position).getColumnKey())) {
                    bundle.putString("from", "HomeMainFragment");
                    if ("freeCourse".equals(thirdColumns.get(position).getColumnKey())) {
                        bundle.putString("source", thirdColumns.get(position).getColumnKey());
                    }
                }

                // Each page also gets its own column id and url, whatever its fragment class.
                if (thirdColumns.size() > 0 && thirdColumns.get(position) != null) {
                    bundle.putString("thirdColumnID", thirdColumns.get(position).getColumnId());
                    bundle.putString("columnUrl", thirdColumns.get(position).getColumnUrl());
                }
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        // 始终返回 POSITION_NONE (-2)，数据变化时重建页面
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView;
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(HomeMainActivity.this).inflate(R.layout.home_tab_main_text,
                        container, false);
            } else {
                textView = (TextView) convertView;
            }

            textView.setText(thirdColumns.get(position).getName());
            // The tab width is 1.1 times the measured text width plus 8dp in pixels. For example,
            // text measuring 100px on a density-2 screen gives 110 + 16 = 126px.
            int measuredWidth = measureTextWidth(textView);
            float paddingWidth = 1.1f * measuredWidth;
            int containerPadding = DensityUtil.dip2px(8);

            textView.setWidth((int) paddingWidth + containerPadding);
            return textView;
        }

        private int measureTextWidth(TextView textView) {
            if (textView == null) return 0;
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            // The text bounds give the glyph extent; adding the left offset to the width keeps
            // text that starts right of the origin from being cut short.
            paint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.left + bounds.width();
        }
    }
}
