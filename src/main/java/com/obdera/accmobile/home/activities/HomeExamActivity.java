/*
 * Shows an exam screen where each subject is a tab over a swipeable page, plus a popup list for
 * jumping straight to a subject. init reads the intent's type. Type 3 fetches subjects with a
 * network request; any other type reads cached subjects for the last saved major id. Both paths
 * end in refreshPages, which builds the indicator, binder and pager adapter on the first call and
 * afterwards only swaps the data. selectedIndex is shared by the indicator listener, the popup
 * list and onItemClick, so a choice made in one place becomes the current page and is highlighted
 * the next time the popup opens.
 */
package com.obdera.accmobile.home.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.adapter.CourseTitleAdapter;
import com.obdera.accmobile.course.cache.UserSubjectDao;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.home.adapter.HomePagerAdapter;
import com.obdera.baseui.indicator.view.indicator.Indicator;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.ScrollIndicatorView;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeExamActivity<S> extends BaseModelFragmentActivity implements AdapterView.OnItemClickListener {
    private View startView;
    private LinearLayout indicatorContainer;
    private ScrollIndicatorView indicatorView;
    private SViewPager viewPager;
    private ImageView editCateView;
    private String majorId;

    private HomePagerAdapter pagerAdapter;
    private IndicatorBinder indicatorPresenter;
    /**
     * Subjects backing both the pager adapter and the popup list. init or the network callback
     * replaces the whole list, and refreshPages and showTitlePopup both treat null the same as
     * empty.
     */
    List<CourseDetail> subjects = new ArrayList<>();
    private PopupWindow popupWindow;
    private View popupRoot;
    private RelativeLayout popupRootLayout;
    private ListView titleListView;
    private CourseTitleAdapter titleAdapter;
    /**
     * Position of the current subject. refreshPages resets it to 0 when the pager is first built,
     * and it is copied into the popup adapter before each reshow.
     */
    private int selectedIndex = 0;
    /**
     * The intent's "type" value, 0 when absent. It picks both the title and the subject source,
     * and it is handed to HomePagerAdapter for the pages.
     */
    private int examType;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_exam);
    }

    @Override
    protected void findViews() {
        startView = findViewById(R.id.pop_start);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_home_exam_indicator);
        editCateView = (ImageView) findViewById(R.id.iv_edit_cate);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.fi_exam_indicator);
        viewPager = (SViewPager) findViewById(R.id.svp_exam_viewPager);
        // Enlarges the small edit icon's hit area by 100 on each side so the popup toggle is
        // easier to tap.
        DensityUtil.expandTouchArea(editCateView, 100, 100, 100, 100);
        editCateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showTitlePopup();

            }
        });
    }

    /**
     * 根据type值的不同 加载不同的页面
     */
    @Override
    protected void init() {
        // When no major id is saved, subjects stays the initial empty list, so refreshPages shows
        // the error view instead of pages.
        examType = getIntent().getIntExtra("type", 0);
        if (examType == 3) {//作业
            loadSubjects();
        } else {
            majorId = AppPreferences.getInstance().getHomeLastMajorId();
            if (majorId != null) {
                subjects = UserSubjectDao.getUserSubjectsByMajor(majorId);
            }
            refreshPages();
        }
        setTitleByType(examType);
    }

    @Override
    protected void setListeners() {
        //设置返回按钮
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }
    @Override
    protected void updateUI() {

    }
    /**
     * 作业的list列表
     */
    private void loadSubjects() {
        final CourseRequestType requestType = CourseRequestType.SUBJECT_LIST;
        CourseRequest<CourseDetail> request = new CourseRequest<CourseDetail>(
                requestType, new ResponseCallback<CourseDetail>() {
            @Override
            public void onResponse(ApiResponse<CourseDetail> response) {
                // A successful response with non-null data replaces the subjects. refreshPages
                // runs either way, so a failure ends the loading view and shows the error view.
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        subjects = response.getData();
                    }
                }
                refreshPages();
            }
        });
        // Until the callback reaches refreshPages, the loading view is not hidden here, so the
        // screen stays in its loading state while the request is pending.
        request.execute();
    }

    /**
     * 设置页面头部的文字
     */
    private void setTitleByType(int type) {
        // Any type outside 0 to 3 leaves the title bar text unchanged.
        switch (type) {
            case 0:
                titleBar.getTitleView().setText("试题中心");
                break;
            case 1:
                titleBar.getTitleView().setText("机考模拟");
                break;
            case 2:
                titleBar.getTitleView().setText("全真模拟");
                break;
            case 3:
                titleBar.getTitleView().setText("作业");
                break;
            default:
                break;
        }
    }

    /**
     * 显示或关闭科目标题弹窗
     */
    private void showTitlePopup() {
        // With no subjects there is nothing to list, so a tap builds and shows nothing.
        if (subjects == null || subjects.isEmpty()) {
            return;
        }
        // The popup is built on the first tap and kept. Later taps toggle it, and before each
        // reshow the highlight is refreshed from selectedIndex so that subjects chosen by tapping
        // tabs are marked.
        if (popupWindow == null) {
            popupRoot = getLayoutInflater().inflate(R.layout.indicator_title_dialog, null);
            popupRootLayout = (RelativeLayout) popupRoot.findViewById(R.id.root_layout);
            popupRootLayout.setFocusable(true);
            popupRootLayout.setFocusableInTouchMode(true);
            titleListView = (ListView) popupRoot.findViewById(R.id.gv_title_container);
            if (android.os.Build.VERSION.SDK_INT > 8) {
                titleListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            titleAdapter = new CourseTitleAdapter(subjects, context, selectedIndex);
            titleListView.setAdapter(titleAdapter);
            titleListView.setOnItemClickListener(this);
            // The popup is full-screen and focusable, so it takes touches and key events. Its root
            // view covers the screen and acts as the tap-to-close area around the list.
            popupWindow = new PopupWindow(popupRoot, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupRoot.setBackgroundColor(0xa0b2b2b2);
            popupRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    dismissPopup();
                }
            });
            // Back on key down closes an open popup. Returning false lets the key event continue
            // to other handlers as well.
            popupRootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int arg1, KeyEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (arg1 == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismissPopup();
                        }
                    }
                    return false;
                }
            });
            // The popup drops down below startView both on first show and on later reshows.
            popupWindow.showAsDropDown(startView);
        } else {
            if (popupWindow.isShowing()) {
                dismissPopup();
            } else {
                titleAdapter.setSelectedIndex(selectedIndex);
                titleAdapter.notifyDataSetChanged();
                popupWindow.showAsDropDown(startView);
            }
        }

    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * 刷新界面头部
     */
    private void refreshPages() {
        // Loading is hidden in every case. With no subjects, the error view is shown without its
        // retry button and the pager is left untouched.
        loadingView.hide();
        if (subjects == null || subjects.size() == 0) {
            errorView.show();
            errorView.hideRetry();
            return;
        }
        errorView.hide();

        // On the first call this wires the text color transition, binder and adapter, and keeps
        // every page alive by setting the offscreen limit to the subject count; with 5 subjects,
        // up to 5 pages on each side stay in memory. Later calls only push the new list into the
        // existing adapter.
        if (pagerAdapter == null) {
            int selectColor = getResources().getColor(R.color.main_color);
            int unSelectColor = getResources().getColor(R.color.text_black1_color);
            indicatorView.setOnTransitionListener(new TextColorTransition().setColor(selectColor, unSelectColor));
            indicatorPresenter = new IndicatorBinder(indicatorView, viewPager);
            viewPager.setCanScroll(true);
            indicatorView.setSplitAuto(false);
            viewPager.setOffscreenPageLimit(subjects.size());
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), subjects, this, examType);
            selectedIndex = 0;
            indicatorPresenter.setAdapter(pagerAdapter);
            indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
                @Override
                public void onItemSelected(View select_itemView, int select, int unSelect) {
                    // Tab taps also update selectedIndex, so the popup highlights the same subject
                    // the next time it opens.
                    selectedIndex = select;
                    indicatorPresenter.setCurrentItem(selectedIndex, true);
                }
            });
        } else {
            pagerAdapter.setSubjects(subjects);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup closes before the bounds check, so even a tap on an out-of-range row dismisses
        // it.
        ViewClickTracker.recordItemClickAsync(this, parent, view, pos, id);
        dismissPopup();
        if (subjects == null || pos >= subjects.size()) {
            return;
        }
        selectedIndex = pos;
        // indicatorPresenter exists only once refreshPages has built the pager, so the page switch
        // is skipped before then.
        if (indicatorPresenter != null) {
            indicatorPresenter.setCurrentItem(selectedIndex, true);
        }
    }
}
