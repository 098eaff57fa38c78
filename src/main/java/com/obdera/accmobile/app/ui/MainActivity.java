/*
 * Main screen of the app: a five-tab shell whose bottom indicator and non-swipeable pager are
 * bound together, with each page a fragment created by the inner adapter. Setup runs in steps:
 * setContentView (download-path check, home guide, start ad), then init (reads the "target" extra,
 * registers on the event bus, loads cached tab labels and icons), then findViews (builds
 * indicator, pager and tap handling, then jumps to the target tab), then updateUI (finds the
 * unread badge and refreshes tab images from the server). findViews and the adapter read
 * targetTab, tabNames, tabDrawables and tabBitmaps, so init must run before them; the network
 * updater writes the same maps and labels later. Tapping the already-selected tab spins its icon
 * and posts "main_refresh", and a "refresh_end" event stops the spin.
 */
package com.obdera.accmobile.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.UpLoadAllCatchDataService;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.analytics.WebJumpHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.service.SyncService;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.cache.HomeMenuCache;
import com.obdera.accmobile.course.ui2.StateDrawables;
import com.obdera.accmobile.course.ui.fragment.CourseMainFragment;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.accmobile.home.entity.BottomTabEntry;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.live.HomeRecommendFragment;
import com.obdera.accmobile.home.live.LiveHomeFragment;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.login.util.LoginResultEvent;
import com.obdera.accmobile.message.event.UnreadEvent;
import com.obdera.accmobile.message.ui.follow.MessageTabFragment;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.player.request.HistoryUploadRequest;
import com.obdera.accmobile.player.util.PlayHistoryUploader;
import com.obdera.baseui.activity.view.BaseErrorView;
import com.obdera.baseui.activity.view.BaseLoadingView;
import com.obdera.baseui.activity.view.BaseTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.baseui.indicator.view.indicator.transition.TextColorTransition;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DoubleClickUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TextUtil;
import com.obdera.startup.settings.StartupSettings;
import com.obdera.startup.task.BottomImageTask;
import com.obdera.startup.service.UpLoadLogService;
import com.telnofen.questionlibray.faqcontent.event.ShareEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类说明开始界面
 */
public class MainActivity extends BaseModelFragmentActivity {
    /**
     * Couples the bottom indicator with the pager; its getCurrentItem() is the page really shown
     * and is compared with currentTab when a tab is tapped again.
     */
    private IndicatorBinder tabController;

    /**
     * Bottom tab strip; getBottomImgFromNet walks its children by tab position to reach each tab's
     * icon and label.
     */
    public FixedIndicatorView indicator;
    /**
     * Supplies the five page fragments and tab views.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Intent of the upload service started in onCreate, kept so onDestroy can stop the same
     * service.
     */
    private Intent allCatchIntent;
    /**
     * Spin animation of the tapped tab icon; stopAnim sets it back to null after cancelling, so a
     * non-null value means a spin was started and not yet stopped through stopAnim.
     */
    public Animation refreshAnim;

    /**
     * Tab list from the last successful bottom-control response.
     */
    private List<BottomTabEntry> bottomTabEntries;
    /**
     * Created on the first call of getBottomImgFromNet and reused by later calls.
     */
    private HomeRequest bottomControlRequest;
    /**
     * Unread badge of tab 3, found in getMessageTabTip; it stays null until updateUI runs, and the
     * unread subscriber writes to it.
     */
    private TextView unreadTip;
    /**
     * True from the start to the end of a spin; a tab tap while it is true only stops the spin
     * instead of switching or restarting it.
     */
    public boolean animating = false;
    /**
     * Icon view of the most recently tapped tab, found by walking the tapped view's children.
     */
    private ImageView currentTabIcon;
    /**
     * Icon the last spin started on; stopAnim puts savedDrawable back onto it.
     */
    private ImageView animatingView;
    /**
     * Image the spinning icon showed before it was replaced by the refresh circle.
     */
    private Drawable savedDrawable;
    /**
     * Default selector icons by tab position, used whenever no downloaded drawable exists for that
     * position.
     */
    private int[] tabIcons = new int[]{
            R.drawable.maintab_1_selector, R.drawable.maintab_5_selector,
            R.drawable.maintab_2_selector, R.drawable.maintab_3_selector,
            R.drawable.maintab_4_selector};
    /**
     * Tab labels by position, overwritten from the menu cache in checkLocalBottomImgAndName and
     * from the server in handleMenu; an empty label makes an icon-only tab, centered and with a
     * larger height cap. Its length sets the adapter's page count.
     */
    private String[] tabNames = new String[]{"首页", "直播", "课堂", "消息", "我的"};
    /**
     * Position the user last selected, as tracked by the tap handler and the target handling.
     */
    private int currentTab = 0;
    /**
     * Downloaded state drawables by position; whether an entry exists decides if a tab shows
     * custom bitmaps or the tabIcons selector.
     */
    private Map<Integer, Drawable> tabDrawables = new HashMap<>();
    /**
     * Selected-state bitmap per cached position, used to size and show the icon in getTabView.
     */
    private Map<Integer, Bitmap> tabBitmaps = new HashMap<>();
    /**
     * 目标tab
     */
    private int targetTab = 0;

    /**
     * Inflates the layout, then runs the checks that can show a dialog or start other screens
     * before any tab exists.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        checkDownloadPath();
        checkHomeGuide();
        //首页启动广告
        joinAd();
    }

    /**
     * Prepares what findViews and the adapter read: the requested tab and the cached tab labels
     * and icons.
     */
    @Override
    protected void init() {
        //获取启动类型
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without the extra gives 0, the home tab; 1 to 4 select that tab and 5
            // stays on home while opening course selection, as applied at the end of findViews.
            targetTab = intent.getIntExtra("target", 0);
        }
        // Registration is undone in onDestroy; the subscriber methods below receive the tagged
        // events.
        EventBus.getDefault().register(this);
        // Runs before the adapter builds tab views, so cached labels and icons appear from the
        // first frame.
        checkLocalBottomImgAndName();
    }

    /**
     * Builds the text color transition, the pager, the adapter and the tap handler, then applies
     * targetTab.
     */
    @Override
    protected void findViews() {
        indicator = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        //设置切换效果
        int colorPrimary = ContextCompat.getColor(this, R.color.main_color);
        int colorTabSelect = ContextCompat.getColor(this, R.color.text_black3_color);
        TextColorTransition transition = new TextColorTransition() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                // Every tab view is an IndicatorWrapperRelativeLayout, because getTabView inflates
                // it that way and stores its label with setTextView.
                IndicatorWrapperRelativeLayout wrapperRl = (IndicatorWrapperRelativeLayout) tabItemView;
                Bundle bundle = new Bundle();
                EventBus.getDefault().post(bundle, "updata_jpush_data_message");
                return wrapperRl.getTextView();
            }
        };
        transition.setColor(colorPrimary, colorTabSelect);
        indicator.setOnTransitionListener(transition);
        SViewPager viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        // Swiping is turned off, so pages change only through the indicator or setCurrentItem.
        viewPager.setCanScroll(false);
        // 注意：该viewpager的setOffscreenPageLimit 一 定要设置缓存的个数，否则在切换时会多次调用onPageSelected方法
        viewPager.setOffscreenPageLimit(4);
        tabController = new IndicatorBinder(indicator, viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabController.setAdapter(pagerAdapter);
        // Called with the tapped tab view and its position: first any one-time guide is shown,
        // then the tap is tracked, then currentTab is either switched or, when the same tab is
        // tapped again, its icon spins and its page is asked to refresh.
        indicator.setOnItemRefreshLisenter(new FixedIndicatorView.OnItemRefreshListener() {
            @Override
            public void onItemRefresh(View clickTabView, int position) {
                switch (position) {
                    case 0:
                        // Each guide appears only once, because its check clears the flag before
                        // starting the guide.
                        checkHomeGuide();
                        break;
                    case 2:
                        // While AppState.isSyncing() is true, play history is uploaded when the
                        // course tab is tapped; both results are ignored.
                        if (AppState.isSyncing()) {
                            PlayHistoryUploader.uploadHistoryIfOnline(new HistoryUploadRequest.ResultListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                        checkCourseGuide();
                        break;
                    case 4:
                        checkMeGuide();
                        break;
                }

                // Tracks the current label, which can be a downloaded name or an empty string for
                // an icon-only tab.
                ZhugeTracker.trackEventWithProperty("进入-点击底部tab", "tab名称", tabNames[position]);

                // Relies on the tab layout's child order: first child a LinearLayout, whose first
                // child is a RelativeLayout, whose first child is the icon; changing the tab
                // layout must keep this order.
                RelativeLayout rl = (RelativeLayout) clickTabView;
                LinearLayout layout = (LinearLayout) rl.getChildAt(0);
                RelativeLayout layout1 = (RelativeLayout) layout.getChildAt(0);
                currentTabIcon = (ImageView) layout1.getChildAt(0);
                TextHolder textHolder = new TextHolder();
                // Moving to tab 4 from another tab posts "tab_my" on "main_refresh" when syncing;
                // tapping tab 4 again falls to the else branch, where no case matches, so it never
                // spins and the posted holder carries no text.
                if (position == 4 && currentTab != position) {
                    if (AppState.isSyncing()) {
                        textHolder.setText("tab_my");
                        EventBus.getDefault().post(textHolder, "main_refresh");
                    }
                    currentTab = position;
                } else {
                    // A tap during a spin only stops the spin, whichever tab was tapped, and
                    // leaves currentTab unchanged.
                    if (animating) {
                        stopAnim(currentTab);
                    } else {
                        // First tap on a different tab only records the new position.
                        if (currentTab != position) {
                            currentTab = position;
                        } else {
                            // Re-tap of the current tab: for 0 to 3, when the pager shows that
                            // page, the icon spins with the downloaded drawable if one exists or
                            // with the default selector otherwise, and textHolder gets that page's
                            // key; tab 3 spins only while syncing.
                            switch (position) {
                                case 0:
                                    // Guards against currentTab and the pager disagreeing; for
                                    // example, if currentTab is 0 but the pager shows page 2,
                                    // re-tapping home does not spin.
                                    if (tabController.getCurrentItem() == 0) {
                                        textHolder.setText("tab_home");
                                        if (tabDrawables.get(0) != null) {
                                            // With isDrwable true, startAnim ignores the resource
                                            // argument 0 and restores this drawable when the spin
                                            // ends.
                                            startAnim(currentTabIcon, 0, tabDrawables.get(0), true);
                                        } else {
                                            startAnim(currentTabIcon, tabIcons[tabController.getCurrentItem()], null, false);
                                        }
                                    }
                                    break;
                                case 1:
                                    if (tabController.getCurrentItem() == 1) {
                                        textHolder.setText("tab_live");
                                        if (tabDrawables.get(1) != null) {
                                            startAnim(currentTabIcon, 0, tabDrawables.get(1), true);
                                        } else {
                                            startAnim(currentTabIcon, tabIcons[tabController.getCurrentItem()], null, false);
                                        }
                                    }
                                    break;
                                case 2:
                                    // Posted on every re-tap of tab 2, even when the pager shows
                                    // another page.
                                    EventBus.getDefault().post(0, "main_refresh_his");
                                    if (tabController.getCurrentItem() == 2) {//判断当前页签是否为课程中心，是否需要更新界面
                                        textHolder.setText("tab_course");
                                        if (tabDrawables.get(2) != null) {
                                            startAnim(currentTabIcon, 0, tabDrawables.get(2), true);
                                        } else {
                                            startAnim(currentTabIcon, tabIcons[tabController.getCurrentItem()], null, false);
                                        }
                                    }
                                    break;
                                case 3:
                                    if (tabController.getCurrentItem() == 3) {
                                        if (AppState.isSyncing()) {
                                            textHolder.setText("tab_meg");
                                            if (tabDrawables.get(3) != null) {
                                                startAnim(currentTabIcon, 0, tabDrawables.get(3), true);
                                            } else {
                                                startAnim(currentTabIcon, tabIcons[tabController.getCurrentItem()], null, false);
                                            }
                                        }
                                    }
                                    break;
                            }
                            // The tag keeps the position of the last re-tapped icon; the holder is
                            // then posted on "main_refresh" even when no case set its text, and a
                            // later "refresh_end" event stops the spin.
                            currentTabIcon.setTag(position);
                            // 发送广播告诉更下面的iv刷新自己的 icon
                            EventBus.getDefault().post(textHolder, "main_refresh");
                        }
                    }
                }
            }
        });

        // Target 5 leaves the pager and currentTab on home and opens the course selection screen
        // on top.
        if (targetTab != 0) {
            // Target 5 also makes the adapter pass currentPage 0 to the course fragment.
            if (targetTab == 5) {
                currentTab = 0;
                tabController.setCurrentItem(0, false);
                Intent intent = new Intent(MainActivity.this, CourseFreeMainActivity.class);
                intent.putExtra("title", "选课中心"); //传递title
                startActivity(intent);
            } else {
                // Targets above 4 change no page; comparing with getCurrentItem avoids selecting
                // the page already shown.
                if (tabController.getCurrentItem() != targetTab && targetTab <= 4) {
                    //1个为了避免重复跳转  和固定底部tab个数
                    tabController.setCurrentItem(targetTab, false);
                }
                // The course page is also told to switch with value 0 on "course_change".
                if (targetTab == 2) {
                    EventBus.getDefault().post(0, "course_change");
                }
                currentTab = targetTab;
            }
        }
    }

    /**
     * All listeners are set in findViews.
     */
    @Override
    protected void setListeners() {

    }

    /**
     * No title bar is supplied, and neither a loading view nor an error view; each factory returns
     * null.
     */
    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * Finds the unread badge, then, only when online, runs BottomImageTask with "1" and on
     * completion asks the server for tab images; offline, the cached images loaded in init stay.
     */
    @Override
    protected void updateUI() {
        // Must run after the tab views exist, since it reads indicator item 3.
        getMessageTabTip();
        if (NetworkUtil.isConnected(this)) {
            new BottomImageTask() {
                @Override
                public void onComplete() {
                    getBottomImgFromNet();
                }
            }.request(this, "1");
        }
    }


    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

    /**
     * Acts on an address stored in AppState: "news" opens the web jump screen, "pcBrowser" opens
     * the scan-login confirmation and clears the address so it opens only once; other values do
     * nothing, and "news" is not cleared here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String moduleName = AppState.getAddress();
        switch (moduleName) {
            case "news":
                WebJumpHelper.openWebJumpActivity(this);
                break;
            case "pcBrowser":
                Intent intent = new Intent(MainActivity.this, ScanLoginConfirmActivity.class);
                startActivity(intent);
                AppState.setAddress("");
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Back is consumed here: the app is marked inactive and pressAgainExit either exits or shows a
     * hint; every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppPreferences.getInstance().setAppActive(false);
            pressAgainExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Same target handling as the end of findViews for a new intent on this activity, except that
     * target 5 selects the course page 2 before opening course selection; an intent without the
     * extra gives 0 and moves to home.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            //获取启动类型
            int target = intent.getIntExtra("target", 0);
            if (target == 5) {//选课入口
                currentTab = 2;
                tabController.setCurrentItem(2, false);
                Intent courseIntent = new Intent(MainActivity.this, CourseFreeMainActivity.class);
                courseIntent.putExtra("title", "选课中心"); //传递title
                startActivity(courseIntent);
            } else {
                if (tabController.getCurrentItem() != target && target <= 4) {
                    //1个为了避免重复跳转  和固定底部tab个数
                    tabController.setCurrentItem(target, false);
                }
                if (target == 2) {
                    EventBus.getDefault().post(0, "course_change");
                }
                currentTab = target;
            }
        }

    }

    /**
     * 切换fragment，该类肩负着配合FixedIndicatorView和SViewPager的重任
     */
    public class TabPagerAdapter extends IndicatorBinder.FragmentTabAdapter {
        /**
         * Built from the application context and used for every tab view.
         */
        private LayoutInflater inflater;
        private boolean invalidated = false;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * The page count follows the label array, five entries.
         */
        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, which makes the pager recreate the page instead of
            // keeping it.
            return invalidated ? -2 : super.getItemPosition(object);
        }

        /**
         * Creates a new fragment for positions 0 to 4; any other position yields null.
         */
        @Override
        public Fragment getFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeRecommendFragment();
                    break;
                case 1:
                    fragment = new LiveHomeFragment();
                    break;
                case 2:
                    fragment = new CourseMainFragment();
                    // When opened for target 5, the course fragment receives currentPage 0.
                    if (targetTab == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("currentPage", 0);
                        fragment.setArguments(bundle);
                    }
                    break;
                case 3:
                    fragment = new MessageTabFragment();
                    break;
                case 4:
                    fragment = new PersonalFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        /**
         * Inflates a fresh tab view on each call without reusing convertView; an empty label
         * centers the icon with a 50 dp height cap, otherwise the label sits at the bottom and the
         * icon is capped at 30 dp.
         */
        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            IndicatorWrapperRelativeLayout view = (IndicatorWrapperRelativeLayout) inflater.inflate(R.layout.main_tab_message_viewgroup, container, false);
            LinearLayout llRootLayout = (LinearLayout) view.findViewById(R.id.ll_root_layout);
            TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
            ImageView tvIcon = (ImageView) view.findViewById(R.id.iv_tabmain);
            RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (StringUtil.isEmpty(tabNames[position])) {
                llLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                llRootLayout.setLayoutParams(llLayoutParams);
                // Sizing needs both the drawable and the bitmap, which checkLocalBottomImgAndName
                // stores together.
                if (tabDrawables.get(position) != null && tabBitmaps.get(position) != null) {
                    calcIVSize(tabBitmaps.get(position), tvIcon, 50, position);
                }
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(tabNames[position]);
                llLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                llRootLayout.setLayoutParams(llLayoutParams);
                if (tabDrawables.get(position) != null && tabBitmaps.get(position) != null) {
                    calcIVSize(tabBitmaps.get(position), tvIcon, 30, position);
                }
            }
            tvIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A cached drawable means custom images exist for the position; otherwise the default
            // selector from tabIcons is used.
            if (tabDrawables.get(position) != null) {
                tvIcon.setImageBitmap(tabBitmaps.get(position));
            } else {
                tvIcon.setImageResource(tabIcons[position]);
            }
            // The transition's getTextView reads this label back to color it.
            view.setTextView(tvMessage);
            return view;
        }
    }

    /**
     * Sizes an icon from its bitmap: half the pixel size times density, height capped at
     * defaltMaxHeight dp, width capped at a fifth of the screen width. Example: density 3, bitmap
     * 120 by 90, cap 30 gives 180 by 135, height capped to 90; on a 1080 wide screen the cap is
     * 216, so 180 by 90 is kept.
     */
    private void calcIVSize(Bitmap bitmap, ImageView view, int defaltMaxHeight, int position) {
        //获取当前手机像素密度
        float desity = getResources().getDisplayMetrics().density;
        //防止特大网络图片超过屏幕，用此方式来及时的纠正大小
        float bwidth = bitmap.getWidth() * desity / 2;
        float bHeight = bitmap.getHeight() * desity / 2;
        if (bHeight > defaltMaxHeight * desity) {
            bHeight = defaltMaxHeight * desity;
        }
        // Position 3 loses 60 only when the width cap applies; on a 1080 wide screen the cap 216
        // becomes 156.
        int offuse = position == 3 ? 60 : 0;
        if (bwidth > (ScreenUtils.getScreenWidth(this) / 5)) {
            bwidth = (ScreenUtils.getScreenWidth(this) / 5) - offuse;
        }
        // Both sizes are truncated to whole pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) bwidth, (int) bHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Requires indicator item 3 to be the message tab containing tv_isUnReadMsg.
     */
    private void getMessageTabTip() {
        IndicatorWrapperRelativeLayout messageTabView = (IndicatorWrapperRelativeLayout) tabController.getIndicatorView().getItemView(3);
        unreadTip = (TextView) messageTabView.findViewById(R.id.tv_isUnReadMsg);
    }

    /**
     * Shows or hides the badge; unreadTip must already be set by getMessageTabTip.
     */
    @Subscriber(tag = "tag_hvae_unread_main_tab")
    public void onEventMainThread(UnreadEvent unreadEvent) {
        unreadTip.setVisibility(unreadEvent.hasUnread() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a holder whose text is "refresh_end" stops the spin.
     */
    @Subscriber(tag = "refresh_end")
    public void onEventMainThread(TextHolder event) {
        if ("refresh_end".equals(event.getText())) {
            stopAnim(currentTab);
        }
    }

    /**
     * The upload service starts after the base class setup; its intent is kept for onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllCatchUpLoadService();
    }

    /**
     * Undoes the event bus registration and stops the service started in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopService(allCatchIntent);
    }

    /**
     * When DoubleClickUtil.isDoubleClick(3000) reports a second press, the download, sync and log
     * upload services are stopped, the cache cleared, the application told and the app exited;
     * otherwise only a hint toast is shown.
     */
    private void pressAgainExit() {
        if (DoubleClickUtil.isDoubleClick(3000)) {
            stopService(new Intent(this, DownloadService.class));
            stopService(new Intent(this, SyncService.class));
            stopService(new Intent(this, UpLoadLogService.class));
            CacheUtil.clear();
            ((ModelApplication) getApplication()).onAppExit();
            AppInfoUtil.exitApp(this);
        } else {
            Toast.makeText(this, R.string.click_back_button, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化全局捕获
     */
    private void initAllCatchUpLoadService() {
        allCatchIntent = new Intent(getApplicationContext(), UpLoadAllCatchDataService.class);
        startService(allCatchIntent);
    }


    /**
     * Loads main_refresh_anim with a linear interpolator and runs it on the tab icon; at start the
     * current image is saved and replaced by refresh_circle_small, and at end the original image
     * returns, as the drawable when isDrwable is true or as resource tabIcon2 otherwise.
     * refreshAnim keeps the animation for stopAnim.
     */
    private void startAnim(final ImageView tabIcon, final int tabIcon2, final Drawable drawable, final boolean isDrwable) {
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.main_refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnim.setInterpolator(lin);
        refreshAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animatingView = tabIcon;
                // 记住上次的icon和favorite
                if (isDrwable) {
                    savedDrawable = drawable;
                } else {
                    savedDrawable = getResources().getDrawable(tabIcon2);
                }
                tabIcon.setImageDrawable(null);
                // 设置为刷新图标
                tabIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.refresh_circle_small));
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tabIcon.setImageDrawable(null);
                // 重新设置回去之前的favorite,并去掉动画
                if (isDrwable) {
                    tabIcon.setImageDrawable(drawable);
                } else {
                    tabIcon.setImageResource(tabIcon2);
                }
                tabIcon.clearAnimation();
                animating = false;
            }
        });
        tabIcon.startAnimation(refreshAnim);
    }

    /**
     * Cancelling a started animation fires its end callback, which restores the icon and resets
     * animating; the else branch, reached after refreshAnim was already nulled, clears any
     * animation on animatingView and puts savedDrawable back.
     */
    private void stopAnim(int index) {
        if (refreshAnim != null) {
            refreshAnim.cancel();
            refreshAnim = null;
        } else {
            if (animatingView != null) {
                animatingView.clearAnimation();
                animatingView.setImageDrawable(savedDrawable);
            }
        }
    }


    /**
     * 说明：检查下载路径是否有效
     */
    private void checkDownloadPath() {
        // Keeps the configured download path when it exists; otherwise, with external storage
        // available, builds the external storage root plus the "downloadpath" config property,
        // stores it and shows a notice. Without storage the path stays empty and nothing changes;
        // any exception is only printed.
        try {
            // 检查下载路径
            String path = CwarePathHelper.getDownloadPath();
            if (StringUtil.isNotNull(path)) {
                File file = new File(path);
                if (file.exists()) {
                    return;
                }
            }
            Properties properties = ConfigManager.getInstance().getProperties();
            String downloadpath = "";
            if (StorageUtil.isSdcardAvailable()) {
                // A missing property turns into the text "null" as the last path part through
                // string concatenation.
                String datapath1 = properties.getProperty("downloadpath");
                downloadpath = Environment.getExternalStorageDirectory().getPath() + File.separator + datapath1;
            }
            if (StringUtil.isNotNull(downloadpath)) {
                CwareManager.getInstance().setDownloadPath(downloadpath);
                AlertDialog dialog = null;
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("原默认下载路径出现问题,已经自动为您切换默认下载路径为" + downloadpath);
                    // One button closes the notice; its click is also passed to ViewClickTracker.
                    dialog.setButton("知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewClickTracker.onClick(this, dialog, which);
                            dialog.cancel();
                        }
                    });
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置引导页
    private void checkHomeGuide() {
        // The flag defaults to true, so the home guide (id "0") shows on the first check only; the
        // flag is cleared before the guide starts, with no transition animation.
        if (StartupSettings.getInstance().getBoolean("IS_SHOW_HOME", true)) {
            StartupSettings.getInstance().putBoolean("IS_SHOW_HOME", false);
            ImageGuideActivity.start(this, "0");
            overridePendingTransition(0, 0);

        }
    }

    //设置课程中心引导页
    private void checkCourseGuide() {
        // Same one-time pattern for the course guide, id "2", first checked when the course tab is
        // tapped.
        if (StartupSettings.getInstance().getBoolean("IS_SHOW_COURSE", true)) {
            StartupSettings.getInstance().putBoolean("IS_SHOW_COURSE", false);
            ImageGuideActivity.start(this, "2");
            overridePendingTransition(0, 0);

        }
    }

    //设置个人中心引导页
    private void checkMeGuide() {
        // Same one-time pattern for the personal guide, id "4", checked when tab 4 is tapped.
        if (StartupSettings.getInstance().getBoolean("IS_SHOW_ME", true)) {
            StartupSettings.getInstance().putBoolean("IS_SHOW_ME", false);
            ImageGuideActivity.start(this, "4");
            overridePendingTransition(0, 0);

        }
    }

    /**
     * 金币指南页
     */
    private void checkShowGoldGuide() {
        // Same one-time pattern with an empty guide id.
        if (StartupSettings.getInstance().getBoolean("IS_SHOW_GOLD_STORE_GUIDE", true)) {
            StartupSettings.getInstance().putBoolean("IS_SHOW_GOLD_STORE_GUIDE", false);
            ImageGuideActivity.start(this, "");
            overridePendingTransition(0, 0);
        }
    }

    /*
    检查底部Tab 图片 以及本地名字
     */
    private void checkLocalBottomImgAndName() {
        // For each of the five positions: a cached name "nocache" keeps the default label, an
        // empty or "null" name makes the tab icon-only, any other name replaces the label.
        for (int i = 0; i < 5; i++) {
            String name = HomeMenuCache.getMenuName(i);
            if (!"nocache".equals(name)) {
                if (StringUtil.isEmpty(name) || "null".equals(name)) {
                    tabNames[i] = "";
                } else {
                    tabNames[i] = name;
                }
            }
            final Bitmap selectBitmap = ImageLoader.getLocalTabBitmap(MainActivity.this, i, true);
            final Bitmap normalBitmap = ImageLoader.getLocalTabBitmap(MainActivity.this, i, false);
            // Custom icons are used only when both the selected and the normal bitmap are cached;
            // StateDrawables combines them into one drawable.
            if (selectBitmap != null && normalBitmap != null) {
                Drawable menu = StateDrawables.createBitmapStateDrawable(selectBitmap, normalBitmap, normalBitmap);
                if (menu != null) {
                    // Bounds follow the selected bitmap's size.
                    menu.setBounds(0, 0, selectBitmap.getWidth(), selectBitmap.getHeight());
                    tabDrawables.put(i, menu);
                    tabBitmaps.put(i, selectBitmap);
                }
            }
        }
    }

    /**
     * 更换底部的资源
     */
    private void getBottomImgFromNet() {
        // The request is created once; each successful response maps every entry to its tab view
        // by entry position and hands it to handleMenu, while a failure or null data leaves the
        // tabs unchanged.
        if (bottomControlRequest == null) {
            bottomControlRequest = new HomeRequest<>(ApiRequestType.GET_BOTTOM_CONTROL, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse apiResponse) {
                    if (apiResponse.isSuccess()) {
                        bottomTabEntries = (List<BottomTabEntry>) apiResponse.getData();
                        if (bottomTabEntries != null) {
                            for (final BottomTabEntry entry : bottomTabEntries) {
                                final LinearLayout linearLayout = (LinearLayout) indicator.getChildAt(entry.getPosition());
                                final IndicatorWrapperRelativeLayout layout = (IndicatorWrapperRelativeLayout) linearLayout.getChildAt(0);
                                final LinearLayout layout1 = (LinearLayout) layout.getChildAt(0);
                                final RelativeLayout layout2 = (RelativeLayout) layout1.getChildAt(0);
                                final ImageView iv = (ImageView) layout2.getChildAt(0);
                                // The label is the second child of the tab's root LinearLayout,
                                // after the icon container.
                                final TextView tv = (TextView) layout1.getChildAt(1);
                                handleMenu(iv, tv, entry, layout1);
                            }
                        }
                    }
                }
            });
        }
        bottomControlRequest.execute();

    }


    /**
     * 设置item
     */
    private void handleMenu(final ImageView iv, final TextView tv, final BottomTabEntry entry, final LinearLayout layout) {
        // Entries without both image URLs are skipped and the tab stays as it is.
        if (entry == null || StringUtil.isEmpty(entry.getSelectedImageUrl()) || StringUtil.isEmpty(entry.getNormalImageUrl())) {
            return;
        }
        // Downloads run on a new thread; each bitmap that arrives is saved for the next
        // checkLocalBottomImgAndName, but the tab changes only when both arrive.
        new Thread() {
            public void run() {
                final Bitmap selectBitmap = ImageLoader.downloadBitmap(MainActivity.this, entry.getSelectedImageUrl().trim());
                final Bitmap normalBitmap = ImageLoader.downloadBitmap(MainActivity.this, entry.getNormalImageUrl().trim());
                if (selectBitmap != null) {
                    ImageLoader.saveTabBitmap(MainActivity.this, selectBitmap, entry.getPosition(), true);
                }
                if (normalBitmap != null) {
                    ImageLoader.saveTabBitmap(MainActivity.this, normalBitmap, entry.getPosition(), false);
                }
                if (selectBitmap == null || normalBitmap == null) {
                    return;
                }
                // View changes and the shared maps and labels are updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Drawable menu = StateDrawables.createBitmapStateDrawable(selectBitmap, normalBitmap, normalBitmap);
                        RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Same label rule as the cache: an empty or "null" name makes a centered
                        // icon-only tab capped at 50 dp, otherwise the label shows and the icon is
                        // capped at 30 dp.
                        if (StringUtil.isEmpty(entry.getName()) || "null".equals(entry.getName())) {
                            llLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            layout.setLayoutParams(llLayoutParams);
                            calcIVSize(selectBitmap, iv, 50, entry.getPosition());
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(entry.getName());
                            llLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            llLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layout.setLayoutParams(llLayoutParams);
                            calcIVSize(selectBitmap, iv, 30, entry.getPosition());
                        }
                        if (menu != null) {
                            menu.setBounds(0, 0, selectBitmap.getWidth(), selectBitmap.getHeight());
                            // Later tab views and re-tap spins read tabDrawables and tabNames, so
                            // they pick up the new image and label.
                            tabDrawables.put(entry.getPosition(), menu);
                            if (StringUtil.isEmpty(entry.getName()) || "null".equals(entry.getName())) {
                                tabNames[entry.getPosition()] = "";
                            } else {
                                tabNames[entry.getPosition()] = entry.getName();
                            }
                            iv.setImageDrawable(menu);
                        }
                    }
                });
            }
        }.start();
    }


    @Subscriber(tag = "start_share")
    public void startShare(ShareEvent event) {
        ShareInfo info = new ShareInfo();
        info.setTitle(event.getTitle());
        info.setImageUrl(event.getImageUrl());
        info.setContent(event.getContent());
        ShareHelper.showSharePopup((android.app.Activity) event.getContext(), info, "share_web");
    }

    /**
     * 首页广告
     */
    public void joinAd() {
        // The H5 ad screen opens only when the ad switch is on and the URL is non-empty; the URL
        // is tracked, then passed as "h5Url", on each call of setContentView.
        boolean isOpen = com.obdera.accmobile.app.settings.AppPreferences.getInstance().isStartAdOpen();
        String h5Url = com.obdera.accmobile.app.settings.AppPreferences.getInstance().getStartAdUrl();
        if (isOpen && !TextUtil.isEmpty(h5Url)) {
            ZhugeTracker.trackEventWithProperty("点击-首页-启动广告", "详情页地址", h5Url);
            Intent mIntent = new Intent(MainActivity.this, AdvertisementH5Activity.class);
            mIntent.putExtra("h5Url", h5Url);
            startActivity(mIntent);
        }
    }

    @Override
    protected void release() {
        stopService(new Intent(this, DownloadService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginResultEvent loginResultEvent = new LoginResultEvent();
        loginResultEvent.setData(data);
        loginResultEvent.setRequestCode(requestCode);
        loginResultEvent.setResultCode(resultCode);
        EventBus.getDefault().post(loginResultEvent, "activityresult_callback");
    }
}
