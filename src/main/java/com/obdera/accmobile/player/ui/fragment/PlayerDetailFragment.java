/*
 * Hosts the tabbed pages of the player detail screen: an indicator bound to a pager, one of whose
 * tabs is the chapter list. onAttach reads the host's bundle and picks a tab set from the course's
 * buy status; onCreateContent then builds the views, indicator and pager from that state. The
 * chapter tab's title switches between "全部章节" and "试听章节". Tapping it opens a popup whose choices
 * ask CoursePlayManager to load all or free chapters. "changepaper" and "on_retry" events come in
 * through EventBus.
 */
package com.obdera.accmobile.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.ui.widget.TitlePopupWindow;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.player.adapter.ChapterTabPagerAdapter;
import com.obdera.accmobile.player.listener.ClickListener;
import com.obdera.accmobile.player.tracking.CoursePlayManager;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.ui.widget.ChapterIndicatorRelativeLayout;
import com.obdera.accmobile.player.ui.widget.StateBindable;
import com.obdera.accmobile.player.util.PracticeTabFactory;
import com.obdera.accmobile.wzwpractice.model.PracticeCourseware;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.fragment.BaseUiFragment;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 播放详情页面
 */

public class PlayerDetailFragment extends BaseUiFragment implements View.OnClickListener {

    private FixedIndicatorView indicatorView; //指示器
    public TextView allTab;
    public TextView freeTab;
    public View rootView;
    public View popupView;
    private SViewPager viewPager;
    private IndicatorBinder indicatorController; //页面左右滑动控制类
    private ChapterTabPagerAdapter chapterPagerAdapter;
    /**
     * Set in onAttach and read by findViews and setupIndicator, so onAttach must have run by then.
     */
    private boolean isBuy;
    StateBindable playerActivity = null;
    private CourseItem cware = null;
    private String from = "";
    private String videoId = "";
    /**
     * Launch type from the host bundle; 1 moves the initial page to 2.
     */
    private int type = 0;
    /**
     * Buy status from CourseBuyChecker; picks the tab set in loadChapters and the initial page.
     */
    private int chapterType = 0;
    private List<PracticeCourseware> coursewares;
    private ImageView shoppingView;
    private Context context;

    private TextView tabNameView;
    private String currentTabName = "全部章节"; //目录名称
    /**
     * Both names contain "章节", which is how updateChapterNames and findCurrentChapterIndex find
     * the chapter tab again after it has been renamed.
     */
    private String[] tabNames = {"全部章节", "试听章节"};
    private TitlePopupWindow popupWindow;
    private ImageView expandIcon;

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentLayout(R.layout.fragment_player_detail);
        EventBus.getDefault().register(this);

        findViews();
        setupIndicator();
        bindClick();
    }

    private void findViews() {
        indicatorView = (FixedIndicatorView) findView(R.id.fi_coursedetail_indicator);
        viewPager = (SViewPager) findView(R.id.svp_coursedetail_viewPager);
        shoppingView = (ImageView) findView(R.id.shoppingview);
        // Reads isBuy, so bought courses never show the shopping icon.
        if (isBuy) {
            shoppingView.setVisibility(View.GONE);
        }
    }

    private void setupIndicator() {
        int normalColorId = ContextCompat.getColor(getContext(), R.color.main_color);
        int selectColorId = ContextCompat.getColor(getContext(), R.color.text_color_999999);

        TextColorTransition colorTransition = new TextColorTransition() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                // Every tab view is cast to ChapterIndicatorRelativeLayout, so the pager adapter's
                // tab views must be that type.
                final ChapterIndicatorRelativeLayout l = (ChapterIndicatorRelativeLayout) tabItemView;
                return l.getTextView();
            }
        };
        colorTransition.setColor(normalColorId, selectColorId);
        indicatorView.setOnTransitionListener(colorTransition);
        indicatorController = new IndicatorBinder(indicatorView, viewPager);

        viewPager.setCanScroll(true); //可滚动
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        chapterPagerAdapter = new ChapterTabPagerAdapter(getChildFragmentManager(), isBuy, context);
        chapterPagerAdapter.setChapters(coursewares);

        chapterPagerAdapter.setChapterClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // A tap on the chapter tab first moves the pager to that tab and then toggles the
                // popup.
                viewPager.setCurrentItem(findCurrentChapterIndex());
                // 显示切换课程列表弹窗
                showChapterPopup();
            }
        });
        indicatorController.setAdapter(chapterPagerAdapter);

        // Initial page: a non-zero chapterType gives 0; otherwise type 1 gives 2 and anything else
        // gives 1. For example, chapterType 0 with type 1 opens page 2.
        int currentItem = 1;
        if (chapterType != 0) {
            currentItem = 0;
        } else {
            if (type == 1) {
                currentItem = 2;
            } else {
                currentItem = 1;
            }
        }
        viewPager.setCurrentItem(currentItem);
        // Runs after setAdapter so updateTabView can find the indicator's item views.
        onRequnestChapter(0);
    }

    @Subscriber(tag = "changepaper")
    public void changePaper(Bundle bundle) {
        // Events that arrive before setupIndicator has run are ignored.
        if (viewPager == null || indicatorController == null) {
            return;
        }
        viewPager.setCurrentItem(0);
        synchronized (viewPager) {
            // Wakes any thread waiting on the pager's monitor after the jump to page 0.
            viewPager.notifyAll();
        }
    }


    private void bindClick() {
        shoppingView.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a PlayerActivity; any other context fails this cast.
        playerActivity = (PlayerActivity) context;
        Bundle bundle = playerActivity.registerBatteryReceiver();
        if (bundle != null) {
            cware = (CourseItem) bundle.getSerializable("cware");
            isBuy = bundle.getBoolean("isBuy");
            from = bundle.getString("from");
            videoId = bundle.getString("videoID");
            CoursePlayManager.getInstance().setVideoId(videoId);
            type = bundle.getInt("type", 0);
            CoursePlayManager.getInstance().setType(type);
            // Needs the bundle to carry a cware, since its teacher name is the key for the buy
            // status.
            chapterType = CourseBuyChecker.getBuyStatus(cware.getTeacherName());
            loadChapters(chapterType);
        }
    }

    /**
     * 加载已购买或者未购买的目录
     */
    private void loadChapters(int tabType) {
        coursewares = new ArrayList<>();
        switch (tabType) {
            case 0:
                coursewares = PracticeTabFactory.createLectureTabs(playerActivity.registerBatteryReceiver());
                break;
            case 1:
                coursewares = PracticeTabFactory.createTrainingTabs(playerActivity.registerBatteryReceiver());
                break;
            case 2:
                coursewares = PracticeTabFactory.createPracticeCenterTabs(playerActivity.registerBatteryReceiver());
                break;
            case 3:
                coursewares = PracticeTabFactory.createStudyResourceTabs(playerActivity.registerBatteryReceiver());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.shoppingview:
                String studyId = AppState.getStudyId();
                String schoolId = AppState.getSchoolId();
                PersonalNavigator.openShopping(getContext(), schoolId, studyId);
                Bundle bundle = new Bundle();
                // Posted under "stop" so the player halts before the shopping page takes over.
                EventBus.getDefault().post(bundle, "stop");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared CoursePlayManager state that onAttach set up.
        CoursePlayManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "on_retry")
    public void onRequnestChapter(int index) {
        if (!isBuy) {
            currentTabName = tabNames[1];
            if (cware != null) {
                CoursePlayManager.getInstance().loadFreeChapters(cware.getTeacherName(), cware.getCourseId(), true);
            }
            updateChapterNames(true);
        } else {
            currentTabName = tabNames[0];
            if (cware != null) {
                CoursePlayManager.getInstance().loadAllChapters(cware.getTeacherName(), cware.getCourseId(), true);
            }
            updateChapterNames(true);
        }
    }

    /**
     * Renames each courseware whose name contains "章节" to currentTabName, then refreshes the tab
     * view. Nothing happens while coursewares is null.
     */
    private void updateChapterNames(boolean isVisible) {
        String title = "章节";
        if (coursewares != null) {
            for (int i = 0; i < coursewares.size(); i++) {
                PracticeCourseware courseware = coursewares.get(i);
                if (courseware.getTeacherName().contains(title)) {
                    courseware.setTeacherName(currentTabName);
                    coursewares.set(i, courseware);
                }
            }
            updateTabView(isVisible);
        }

    }

    private void updateTabView(boolean isVisible) {
        // Uses the same index search as the pager jump, so it needs coursewares to hold a chapter
        // tab and the indicator to have its items.
        ChapterIndicatorRelativeLayout item = (ChapterIndicatorRelativeLayout) indicatorController.getIndicatorView().getItemView(findCurrentChapterIndex());
        tabNameView = (TextView) item.findViewById(R.id.tv_tab_name);
        expandIcon = (ImageView) item.findViewById(R.id.iv_expand);

        // The open-style icon means the popup is closed; the other icon is set while it is shown.
        if (isVisible) {
            expandIcon.setImageResource(R.drawable.course_open_selector);
        } else {
            expandIcon.setImageResource(R.drawable.vd_btn_st_sq_s);
        }
        tabNameView.setText(currentTabName);
    }

    /**
     * 显示章节列表弹窗
     */
    private void showChapterPopup() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.course_chapter_change_popwindow, null, false);
        rootView = popupView.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    updateChapterNames(true);
                }
            }
        });
        allTab = (TextView) popupView.findViewById(R.id.tv_all);
        freeTab = (TextView) popupView.findViewById(R.id.tv_free);

        // The active choice is drawn in the accent colour and the other in grey.
        if (currentTabName.equals(tabNames[0])) {
            allTab.setTextColor(getResources().getColor(R.color.acc_main_color));
            freeTab.setTextColor(getResources().getColor(R.color.text_color_999999));
        } else {
            allTab.setTextColor(getResources().getColor(R.color.text_color_999999));
            freeTab.setTextColor(getResources().getColor(R.color.acc_main_color));
        }

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                currentTabName = tabNames[0];
                if (cware != null) {
                    CoursePlayManager.getInstance().loadAllChapters(cware.getTeacherName(), cware.getCourseId(), false);
                }
                updateChapterNames(true);
                popupWindow.dismiss();
                // Cleared after a choice, so the next tap creates a fresh window.
                popupWindow = null;
            }
        });

        freeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                currentTabName = tabNames[1];
                if (cware != null) {
                    CoursePlayManager.getInstance().loadFreeChapters(cware.getTeacherName(), cware.getCourseId(), false);
                }
                updateChapterNames(true);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                updateChapterNames(true);
            } else {
                popupWindow.showAsDropDown(indicatorView);
                updateChapterNames(false);
            }
        } else {
            popupWindow = new TitlePopupWindow(popupView, 0);
            popupWindow.showAsDropDown(indicatorView);
            updateChapterNames(false);
        }
    }

    /**
     * Index of the first courseware whose name contains "章节", for example ["A", "全部章节"] gives 1.
     * Returns 1 when none matches and 0 when coursewares is null.
     */
    private int findCurrentChapterIndex() {
        String title = "章节";
        if (coursewares != null) {
            for (int i = 0; i < coursewares.size(); i++) {
                PracticeCourseware courseWare = coursewares.get(i);
                if (courseWare.getTeacherName().contains(title)) {
                    return i;
                }
            }
            return 1;
        }
        return 0;
    }
}
