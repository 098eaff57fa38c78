/*
 * Drives the home recommendation screen: it loads a sorted list of content modules into a
 * pull-to-refresh list, fades in the title bar as the list scrolls, and opens other screens from
 * search, shortcut, cart and floating-menu taps. Loading runs as a chain: loadData asks the server
 * whether stored fourth-level categories changed, requestFirstColumn fetches or locally loads
 * first-level categories and keeps the first as firstLevelBean, and loadDisplayItems fetches the
 * display area that showItems sorts and shows. A network failure along the way drops to locally
 * stored columns or modules. Separately, a home advert is fetched, merged with its cached copy and
 * shown repeatedly by a Timer.
 */
package com.obdera.accmobile.home.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.cache.ColumnDataLoader;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.activities.ShakeActivity;
import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.adapter.HomeMixedAdapter;
import com.obdera.accmobile.home.cache.AdvertCache;
import com.obdera.accmobile.home.entity.AdvertBean;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.entity.gson.FourLevelUpdateBean;
import com.obdera.accmobile.home.net.request.HomeListRequest;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.holder.HomeItemViewHolder;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.DragActionImageButton;
import com.obdera.accmobile.home.widget.DragFloatActionButton;
import com.obdera.accmobile.home.widget.HomeLoadingView;
import com.obdera.accmobile.home.widget.HomeMenuPopup;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.util.QuestionNavigator;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeRecommendFragment<S> extends BaseHomeFragment {
    private ImageView rightBtn;
    private TextView barTitle;
    public ImageView shoppingMart;
    public TextView leftText;
    public TextView selectNum;
    private LRecyclerView recyclerView;
    private LinearLayout tabRootLayout;
    /**
     * Modules currently shown. showItems replaces its contents only when given a non-empty list,
     * so an empty response keeps the previous modules on screen.
     */
    private List<ColumnBean> items = new ArrayList<ColumnBean>();
    private HomeMixedAdapter adapter = null;
    /**
     * First-level categories from the server or, on failure, from ColumnDataLoader; its first
     * entry becomes firstLevelBean after each non-empty load.
     */
    private List<FirstLevelBean> firstLevelList = new ArrayList<FirstLevelBean>();
    private LRecyclerViewAdapter wrapperAdapter = null;
    private FrameLayout shopCarLayout;
    private DragFloatActionButton menuButton;
    private DragActionImageButton planneMenuButton;
    private HomeLoadingView loadingView;
    private RelativeLayout hpRecommendLayout;
    private RelativeLayout titleRoot;
    /**
     * Display area id, sent as the disID parameter of the display request and used as the key for
     * the locally stored columns.
     */
    private String displayId = "EsselDisplayItem";
    private RelativeLayout searchLayout;
    private LinearLayout selectCourseLayout;
    private LinearLayout bookCityLayout;
    private LinearLayout faqLayout;

    /**
     * 一级类目数据
     */
    private FirstLevelBean firstLevelBean;
    /**
     * 点击标题栏回到顶部时置为true
     */
    private boolean scrolled;
    /**
     * 第四级类目是否有更新
     */
    private boolean updateChecked;
    /**
     * 首页广告请求
     */
    private HomeRequest<S> homeActivityRequest;
    /**
     * 首页功能菜单弹窗
     */
    private HomeMenuPopup menuPopup;
    /**
     * 判断是否可以刷新
     */
    private boolean canRefresh = true;
    /**
     * 判断是否开始刷新
     */
    private boolean refreshing;

    /**
     * 展示区请求
     */
    private HomeRequest<S> displayItemRequest;
    /**
     * 断点更新的情况
     */
    private HomeRequest<S> columnBreakRequest;
    /**
     * 一级类目请求
     */
    private HomeListRequest<S> firstColumnRequest;
    /**
     * Wraps the question-and-answer entry; initViews shows or hides it from
     * AppPreferences.isFaqEnabled.
     */
    private RelativeLayout faqContainer;


    /**
     * Sets the view GONE while AppState.isSyncing() returns true and VISIBLE otherwise; initViews
     * applies it to the login text leftText, which the login_success and loginOut events later
     * toggle.
     */
    private void hideIfLoggedIn(TextView view) {
        if (AppState.isSyncing()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the yyyy-MM-dd HH:mm:ss pattern with a fresh formatter; the ParsePosition overload of
     * SimpleDateFormat returns null instead of throwing when the text does not match.
     */
    public static Date parseDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(s, new ParsePosition(0));
    }

    /**
     * Formats the lastShowTime strings written both by the advert response handler and by the
     * advert timer task, in the same pattern parseDate and addHours use.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Holds the latest timer built by scheduleAdvert so onDestroy can cancel it and stop further
     * advert showings.
     */
    private Timer advertTimer;

    /**
     * Schedules repeated showings on a daemon Timer; each showing uses up one of the advert's
     * remaining showings. When remainCount is empty, zero or negative, nothing is
     * scheduled and the timer is cancelled. Integer.parseInt throws on a non-numeric count.
     */
    private void scheduleAdvert(final AdvertBean advert) {

        // A new daemon timer is created on every call and becomes the stored reference before the
        // count is checked.
        Timer timer = new Timer(true);
        advertTimer = timer;

        int count = 0;
        if (!StringUtil.isEmpty(advert.getRemainCount())) {
            count = Integer.parseInt(advert.getRemainCount());
        }
        if (count > 0) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        // This count comes from remainCount. The decremented value
                        // is then stored as remainCount together with the current time as
                        // lastShowTime.
                        int count = Integer.parseInt(advert.getRemainCount());
                        if (count > 0 && StringUtil.isNotEmpty(advert.getImgUrl())) {
                            Intent intent = new Intent(getActivity(), AdvertisementDialog.class);
                            intent.putExtra("imgUrl", advert.getImgUrl());
                            intent.putExtra("h5Url", advert.getH5Url());
                            startActivity(intent);
                            count--;
                            String lastShowTime = dateFormat.format(new Date());
                            advert.setLastShowTime(lastShowTime);
                            advert.setRemainCount(count + "");
                            AdvertCache.saveAdvert(advert, AppState.getServerUrl());
                        }
                    }
                }
            };

            // intervalHours is read as whole hours and turned into the period in milliseconds; for
            // example "24" gives 24 * 60 * 60 * 1000 = 86,400,000 ms between showings.
            int time = Integer.parseInt(advert.getIntervalHours());// 3600000代表一个小时

            String lastShowTime = advert.getLastShowTime();

            // While the isFirstAd preference is still false, the first run is at the stored
            // lastShowTime itself and the preference is then set to true; Timer runs the task at
            // once when that time has already passed.
            if (!AppPreferences.getInstance().isFirstAd()) {
                timer.schedule(task, parseDate(lastShowTime), time * 60 * 60 * 1000);
                AppPreferences.getInstance().setFirstAd(true);
            } else {
                // Later schedules start one interval after lastShowTime: addHours adds the
                // interval, for example 10:30 plus 3 hours gives 13:30, and
                // DateUtil.getStartOfHour turns that string into the Date of the first run.
                Date date = parseDate(lastShowTime);
                String showTime = addHours(date, time);
                Date startOfHour = DateUtil.getStartOfHour(showTime);
                timer.schedule(task, startOfHour, time * 60 * 60 * 1000);
            }

        } else {
            // With no remaining showings the fresh timer is cancelled at once, so no task ever
            // runs on it.
            timer.cancel();
        }
    }


    /**
     * Opens the given screen with a from extra when AppState.isSyncing() is true and otherwise
     * opens the account login screen; the menu's sign-in, shake and task entries go through it.
     */
    private void startActivityOrLogin(Class<?> clazz) {
        if (AppState.isSyncing()) {
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("from", "homeRecommentFragment");
            startActivity(intent);
        } else {
            LoginHelper.launchAccountLogin(getActivity());
        }
    }

    /**
     * 展示页面的内容
     *
     * @param lists
     */
    private void showItems(List<ColumnBean> lists) {
        // The state view is hidden first so the list is visible whichever branch follows.
        loadingView.hideStateView();
        if (lists != null && lists.size() > 0) {
            // Modules are ordered by ascending sortOrder; for sortOrder 3 against 1 the comparator
            // returns 3 - 1 = 2, so the module with 1 comes first.
            Collections.sort(lists, new Comparator<ColumnBean>() {
                public int compare(ColumnBean lhs, ColumnBean rhs) {
                    return lhs.getSortOrder() - rhs.getSortOrder();
                }
            });
            items.clear();
            items.addAll(lists);
        }
        // Checked against the field, not the argument: a null or empty argument still shows the
        // previously loaded modules.
        if (items.size() > 0) {
            if (isAdded()) {
                if (items.size() > 0) {
                    // Only the first module whose type is "column" gets the first-level id and the
                    // updateChecked flag; the loop stops there.
                    for (ColumnBean item : items) {
                        if ("column".equals(item.getType())) {
                            if (firstLevelBean != null) {
                                item.setFirstLevelId(firstLevelBean.getId());
                            }
                            item.setChecked(updateChecked);
                            break;
                        }
                    }
                }
                // The adapter is built on the first non-empty show; later shows end the pull
                // refresh with the module count and redraw the wrapper.
                if (wrapperAdapter == null) {
                    initAdapter();
                } else {
                    recyclerView.refreshComplete(items.size());
                    wrapperAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Nothing to show even from earlier loads, so stored modules are tried, with the empty
            // state as the last resort.
            loadLocalItems(true);
        }
    }

    /**
     * 从数据库中读取模块信息
     * showEmpty 是否需要显示无内容的界面
     */
    private void loadLocalItems(boolean showEmpty) {
        // Reads the columns stored under displayId. A non-empty result goes back through
        // showItems, which then does not return here because the module list is no longer empty.
        // The local list shadows the items field.
        HomeItemStore<ColumnBean> store = new HomeItemStore<>();
        List<ColumnBean> items = store.loadItems(CourseDataHelper.getColumns(displayId));
        if (items != null && items.size() != 0) {
            showItems(items);
        } else {
            // showEmpty true gives the empty state and false the loading state, through
            // showLoadState.
            showLoadState(showEmpty);
        }
    }

    /**
     * Places a popup at a corner of the anchor on screen: above when the space below the anchor is
     * shorter than the popup, left when the space to its right is narrower. For example, a 100 x
     * 100 anchor at (900, 1700) on a 1080 x 1920 screen with a 300 x 400 popup has 120 px below
     * and 80 px to the right, so the popup goes above-left at (600, 1300).
     */
    private static int[] calculatePopupPosition(View anchor, View contentView) {
        // Margin is zero, so the margin adjustments in each branch leave the position unchanged.
        int margin = 0;

        int[] anchorLocation = new int[2];
        int[] position = new int[2];

        anchor.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchor.getHeight();
        int anchorWidth = anchor.getWidth();
        int windowHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        int windowWidth = ScreenUtils.getScreenWidth(anchor.getContext());

        try {
            // measure(0, 0) passes unspecified specs so the content view reports its natural size
            // before being shown; a failure is only logged and the measured size is used as it
            // stands.
            contentView.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        boolean shouldOnTop = (windowHeight - anchorLocation[1] - anchorHeight) < popupHeight;
        boolean shouldOnLeft = (windowWidth - anchorLocation[0] - anchorWidth) < popupWidth;

        if (shouldOnLeft && shouldOnTop) {
            position[0] = anchorLocation[0] - popupWidth;
            position[1] = anchorLocation[1] - popupHeight;
            position[0] += margin;
            position[1] += margin;
        } else if (!shouldOnLeft && shouldOnTop) {
            position[0] = anchorLocation[0] + anchorWidth;
            position[1] = anchorLocation[1] - popupHeight;
            position[0] -= margin;
            position[1] += margin;
        } else if (!shouldOnLeft && !shouldOnTop) {
            position[0] = anchorLocation[0] + anchorWidth;
            position[1] = anchorLocation[1] + anchorHeight;
            position[0] -= margin;
            position[1] -= margin;
        } else if (shouldOnLeft && !shouldOnTop) {
            position[0] = anchorLocation[0] - popupWidth;
            position[1] = anchorLocation[1] + anchorHeight;
            position[0] += margin;
            position[1] -= margin;
        }
        return position;
    }

    /**
     * 展示加载的状态
     *
     * @param typeDone true展示无内容的状态
     *                 false展示错误的状态
     */
    private void showLoadState(boolean typeDone) {
        // The loading indicator is hidden first so only the state view remains.
        hideLoadingIndicator();
        if (typeDone) {
            loadingView.showEmptyState();
        } else {
            loadingView.showLoadingState();
        }
    }


    /**
     * 首页广告展示
     */

    private void requestHomeActivity() {
        // Runs only while online and only while no request object exists yet, so the advert is
        // fetched at most once per fragment instance.
        if (NetworkUtil.isNetworkAvailable(getActivity()) && homeActivityRequest == null) {
            homeActivityRequest = new HomeRequest<>(ApiRequestType.GET_HOME_ACTIVITY, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    if (response.isSuccess()) {
                        List data = response.getData();
                        if (data != null && data.size() > 0) {
                            final AdvertBean advert = (AdvertBean) data.get(0);
                            // 检查广告是否更改，如果更改则清除缓存的广告
                            AdvertBean lastAdvert = AdvertCache.getAdvert(AppState.getServerUrl());
                            // The cached advert is cleared when both the cached and the new advert
                            // have H5 links and the links differ.
                            if (advert != null && lastAdvert != null) {
                                if (StringUtil.isNotEmpty(lastAdvert.getH5Url())
                                        && StringUtil.isNotEmpty(advert.getH5Url())) {
                                    if (!lastAdvert.getH5Url().equals(advert.getH5Url())) {
                                        AdvertCache.clearAdvert();
                                    }
                                }
                            }

                            // The cache is read again after the possible clear; a cached
                            // lastShowTime and remainCount are carried onto the new advert, and
                            // the current time is used when no cached time exists.
                            AdvertBean advert2 = AdvertCache.getAdvert(AppState.getServerUrl());
                            if (advert != null) {
                                // 保存最新的广告显示时间
                                if (advert2 != null && StringUtil.isNotEmpty(advert2.getLastShowTime())) {
                                    advert.setLastShowTime(advert2.getLastShowTime());
                                } else {
                                    String lastShowTime = dateFormat.format(new Date());
                                    advert.setLastShowTime(lastShowTime);
                                }

                                // 保存最新的剩余显示次数
                                if (advert2 != null && StringUtil.isNotEmpty(advert2.getRemainCount())) {
                                    advert.updateRemainCount(advert2.getRemainCount());
                                }
                            }
                            // The merged advert is saved under the server URL and then scheduled;
                            // scheduleAdvert reads its remainCount, intervalHours and
                            // lastShowTime.
                            AdvertCache.saveAdvert(advert, AppState.getServerUrl());
                            if (advert != null) {
                                scheduleAdvert(advert);
                            }
                        }
                    }
                }
            });
            homeActivityRequest.execute();
        }
    }

    /**
     * 数据的的请求和刷新
     */
    private void loadData() {
        // Online, the chain starts with the category update check; offline it goes straight to
        // local categories. Both paths end in loadDisplayItems, and the retry button also calls
        // this.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            requestColumnBreak();
        } else {
            loadLocalColumns();
        }
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        titleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (recyclerView != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The jump to the top runs unless the item at position 1 is already the first
                    // fully visible one; scrolled makes the next scroll callback treat its
                    // distance as zero, and the title background and tab bar are reset at once.
                    if (manager.findFirstCompletelyVisibleItemPosition() != 1) {
                        scrolled = true;
                        recyclerView.smoothScrollToPosition(0);
                        titleRoot.getBackground().setAlpha(0);
                        tabRootLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // canRefresh is false while a display request is in flight, so a pull during it
                // does nothing. refreshing suppresses the loading view in loadDisplayItems, and
                // updateChecked false is later written to the column module.
                if (canRefresh) {
                    refreshing = true;
                    updateChecked = false;
                    requestFirstColumn();
                }
            }
        });
        shopCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The cart needs AppState.isSyncing(); otherwise the login screen opens. The entry
                // event with the host activity's class name is sent only when getActivity() is
                // non-null.
                if (AppState.isSyncing()) {
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                    if (getActivity() != null) {
                        ZhugeTracker.trackEventWithProperty("进入-购物车页面", "跳转入口", getActivity().getClass().getName());
                    }
                    ZhugeTracker.trackEvent("点击-首页-购物车");
                } else {
                    LoginHelper.launchAccountLogin(getActivity());
                }
            }
        });
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ZhugeTracker.trackEvent("点击-登录");
                LoginHelper.launchAccountLogin(getActivity());
            }
        });

        /**
         * 搜索
         */
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), SearchWordsActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 加载失败，点击重试
         */
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Retry restarts the whole chain, including the update check.
                loadData();
            }
        });

        // Both floating buttons open the same menu; initViews shows only one of them, chosen by
        // AppState.isAgreed().
        menuButton.setOnbtnClickLitener(new DragFloatActionButton.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });

        planneMenuButton.setOnbtnClickLitener(new DragActionImageButton.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });

        /**
         * 滑动
         */
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // After a title tap, the first callback's distance is zeroed, so that callback
                // sets the title fully transparent and normally hides the tab bar.
                if (scrolled) {
                    scrolled = false;
                    distanceY = 0;
                }
                int width = ScreenUtils.getScreenWidth(getHostContext());
                // The fade distance is screen width / 2.34375; on a 1080 px wide screen that is
                // 460.8 px, so distanceY 230 gives alpha about 0.5 and a background alpha of 127.
                double moveHeight = width / 2.34375;
                float alpha = (float) (distanceY / moveHeight);

                // The tab bar appears once distanceY passes the fade distance minus the title
                // height; with 460.8 px and a 150 px title that means more than 310 px.
                if (distanceY > (int) (moveHeight - titleRoot.getHeight())) {
                    tabRootLayout.setVisibility(View.VISIBLE);
                } else {
                    tabRootLayout.setVisibility(View.GONE);

                }

                // Alpha is capped at 1 so the background alpha never exceeds 255; mutate gives
                // this drawable its own state before the alpha is changed.
                if (alpha >= 1) {
                    alpha = 1;
                }
                titleRoot.getBackground().mutate().setAlpha((int) (alpha * 255));

            }

            @Override
            public void onScrollDown() {

            }
        });


        /**
         * 选课
         */
        selectCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // isPlanne picks the web course chooser; otherwise the free-course screen opens
                // titled 选课中心. The same transition and tracking follow either way.
                if (AppPreferences.getInstance().isPlanne()) {
                    ChooseClassWebActivity.start(getActivity(), "0", "", "", "");
                } else {
                    Intent bookCityIntent = new Intent(getActivity(), CourseFreeMainActivity.class);
                    bookCityIntent.putExtra("title", "选课中心");
                    startActivity(bookCityIntent);
                }
                ActivityTransition.applyTransition(getActivity());
                ZhugeTracker.trackEventWithProperty("点击-首页-占位入口", "占位名称", "选课");
            }
        });

        /**
         * 书城
         */
        bookCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent bookCityIntent = new Intent(getActivity(), BookCityActivity.class);
                startActivity(bookCityIntent);
                ActivityTransition.applyTransition(getActivity());
                ZhugeTracker.trackEventWithProperty("点击-首页-占位入口", "占位名称", "书城");
            }
        });


        /**
         * 问答
         */
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The server URL is passed only when AppState.isSyncing() is true and the URL is
                // non-empty; otherwise an empty string goes to the question screen.
                String baseServer = AppState.isSyncing() && !TextUtils.isEmpty(AppState.getServerUrl())
                        ? AppState.getServerUrl() : "";
                QuestionNavigator.open(getContext(), baseServer);
                ActivityTransition.applyTransition(getActivity());
                ZhugeTracker.trackEventWithProperty("点击-首页-占位入口", "占位名称", "问答");
            }
        });


    }


    /**
     * The popup and its item listeners are created once and reused. Each call recomputes the
     * position against the visible floating button, dims the background to 0.4 and sets a new
     * dismiss listener that restores it to 1.
     */
    private void showMenu() {
        if (menuPopup == null) {
            menuPopup = new HomeMenuPopup(getActivity());
            bindPopupListener();
        }
        // 获取当前弹窗的位置
        if (AppState.isAgreed()) {
            // With Gravity.NO_GRAVITY the computed x and y are used as offsets from the top-left
            // of the window.
            int[] positionOfPopup = calculatePopupPosition(planneMenuButton, menuPopup.getContentView());
            menuPopup.setBackgroundAlpha(getActivity(), 0.4f);
            planneMenuButton.setImageResource(R.drawable.home_icon_task);
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    planneMenuButton.setImageResource(R.drawable.home_icon_task);
                    //设置菜单消失 背景取消阴影
                    menuPopup.setBackgroundAlpha(getActivity(), 1f);
                }
            });
            menuPopup.showAtLocation(planneMenuButton, Gravity.NO_GRAVITY, positionOfPopup[0], positionOfPopup[1]);
        } else {
            int[] positionOfPopup = calculatePopupPosition(menuButton, menuPopup.getContentView());
            menuPopup.setBackgroundAlpha(getActivity(), 0.4f);
            // The button shown when AppState.isAgreed() is false uses the expanded icon while the
            // menu is open and returns to the normal icon on dismiss.
            menuButton.setImageResource(R.drawable.sy_btn_more_zk);
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    menuButton.setImageResource(R.drawable.sy_btn_more_n);
                    //设置菜单消失 背景取消黑色渐变
                    menuPopup.setBackgroundAlpha(getActivity(), 1f);
                }
            });
            menuPopup.showAtLocation(menuButton, Gravity.NO_GRAVITY, positionOfPopup[0], positionOfPopup[1]);
        }
    }

    private void bindPopupListener() {
        // Scan, chat and daily test open directly; sign-in, shake and my-task entries go through
        // startActivityOrLogin and need AppState.isSyncing().
        menuPopup.setMenuItemListener(new HomeMenuPopup.MenuItemListener() {
            @Override
            public void onScan() {
                Intent intent = new Intent(getActivity(), ScanMainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onChat() {
                startActivity(new Intent(getActivity(), ChatWebActivity.class));
            }

            @Override
            public void onDayTest() {
                Intent intent = new Intent(getActivity(), DayTestMainActivity.class);
                // The daily test is started through the host activity with from set to "0".
                intent.putExtra("from", "0");
                getActivity().startActivity(intent);
            }

            @Override
            public void onSignIn() {
                startActivityOrLogin(SignInActivity.class);
            }

            @Override
            public void onShake() {
                startActivityOrLogin(ShakeActivity.class);
            }

            @Override
            public void onMyTask() {
                startActivityOrLogin(MyTaskActivity.class);
            }
        });
    }

    /**
     * 展示区请求
     */
    private void loadDisplayItems() {
        // Offline, the refresh-end event is still posted so any pull-refresh listener can stop,
        // and local modules are shown with the loading state as fallback.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {

            // A pull refresh already shows its own indicator, so the flag is consumed here and the
            // full loading view is skipped.
            if (refreshing) {// 下拉刷新时不再显示加载界面
                refreshing = false;
            } else {
                showLoadingIndicator();
            }
            // Blocks new pull refreshes until the response arrives; the callback sets it back to
            // true.
            canRefresh = false;
            // The request and its callback are built once; each call only updates the disID
            // parameter and executes again.
            if (displayItemRequest == null) {
                displayItemRequest = new HomeRequest<>(ApiRequestType.GET_ESSEL_DISPLAY_ITEM,
                        new ResponseCallback() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                // The response is shown whether or not it succeeded: showItems
                                // keeps the previous modules, or falls back to stored ones, when
                                // the data list is null or empty.
                                canRefresh = true;
                                hideLoadingIndicator();
                                EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");
                                List list = response.getData();
                                showItems(list);
                                ZhugeTracker.trackEvent("进入-首页");

                            }
                        });
            }
            displayItemRequest.getParams().put("disID", displayId);
            displayItemRequest.execute();
        } else {
            EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");
            loadLocalItems(false);
        }
    }

    /**
     * 设置展示区的内容和顶部的广告的布局
     */
    private void initAdapter() {
        // Runs once, on the first non-empty showItems. It installs a new layout manager, wraps the
        // mixed adapter over the items list, and adds the inflated home_adver_layout view to the
        // wrapper as a footer.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HomeItemViewHolder viewHolder = new HomeItemViewHolder();
        adapter = new HomeMixedAdapter(viewHolder, items);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_adver_layout,
                recyclerView, false);
        wrapperAdapter.addFooterView(headerView);
        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * 初始化数据
     */
    private void initArgs() {
        // loadingView is the base class's loading view cast to HomeLoadingView; it has to be set
        // before initViews and loadData use it.
        loadingView = (HomeLoadingView) baseLoadingView;
        Bundle bd = getArguments();
        if (bd != null) {
            // A firstLevelBean argument is the starting category; the first non-empty category
            // load replaces it.
            firstLevelBean = (FirstLevelBean) bd.get("firstLevelBean");
        }
    }

    /**
     * 初始化展示区内容
     */
    private void initViews() {
        titleRoot = (RelativeLayout) findView(R.id.rl_title_root_layout);
        searchLayout = (RelativeLayout) findView(R.id.rl_search);
        shopCarLayout = (FrameLayout) findView(R.id.fl_shop_car);
        leftText = (TextView) findView(R.id.tv_left_text);
        selectNum = (TextView) findView(R.id.select_num);
        shoppingMart = (ImageView) findView(R.id.iv_shopping_mart);
        barTitle = (TextView) findView(R.id.bar_title);
        rightBtn = (ImageView) findView(R.id.iv_right_btn);
        tabRootLayout = (LinearLayout) findView(R.id.ll_tab_root_layout);
        tabRootLayout.setVisibility(View.GONE);
        selectCourseLayout = (LinearLayout) findView(R.id.ll_select_course);
        bookCityLayout = (LinearLayout) findView(R.id.ll_book_city);
        faqLayout = (LinearLayout) findView(R.id.ll_faq);
        //问答按钮是否显示
        faqContainer = (RelativeLayout) findView(R.id.ll_faq_Layout);
        if (AppPreferences.isFaqEnabled()) {
            faqContainer.setVisibility(View.VISIBLE);
        } else {
            faqContainer.setVisibility(View.GONE);
        }
        recyclerView = (LRecyclerView) findView(R.id.lrlv_recomment_list);
        // leftText visibility depends on AppState.isSyncing(); the cart entry is always shown and
        // the right button always hidden.
        hideIfLoggedIn(leftText);
        shopCarLayout.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
        hpRecommendLayout = (RelativeLayout) findView(R.id.rl_hp_recooment);
        menuButton = (DragFloatActionButton) findView(R.id.dfab_home_menu);
        planneMenuButton = (DragActionImageButton) findView(R.id.dfab_home_menu_planne);
        // Exactly one floating menu button is visible, chosen by AppState.isAgreed(); showMenu
        // anchors to the same one.
        if (AppState.isAgreed()) {
            planneMenuButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
        } else {
            planneMenuButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        }
        setupRecyclerView();
        // Waits for the first layout so the container height is known, removes itself so it runs
        // only once, and passes the status bar height (or -1 when the system dimension is not
        // found) and the container height as the draggable buttons' bounds.
        hpRecommendLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        int statusBarHeight = -1;
                        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (statusBarHeightId > 0) {
                            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
                        }
                        hpRecommendLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        hpRecommendLayout.getWidth();
                        // 自定义按钮的初始布局
                        menuButton.setLayoutBounds(statusBarHeight, hpRecommendLayout.getHeight());
                        planneMenuButton.setLayoutBounds(statusBarHeight, hpRecommendLayout.getHeight());
                    }
                });
    }

    /**
     * 退出后修改状态
     */
    @Subscriber(tag = "loginOut")
    private void update(String msg) {
        // The null check covers a loginOut event that arrives before initViews has set leftText.
        if (leftText != null) {
            leftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化RecylerView
     */
    private void setupRecyclerView() {
        // The layout manager set here is replaced by initAdapter's when the first modules arrive.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 第四级类目断点更新
     */
    private void requestColumnBreak() {
        // Sends the stored fourth-level update time. Code "1" stores the returned lastTime when
        // non-empty, sets updateChecked and fetches categories from the server; any other code, an
        // empty list or a failure loads local categories instead.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // This indicator is hidden either in the category callback or just before the local
            // fallback.
            showLoadingIndicator();
            if (columnBreakRequest == null) {
                columnBreakRequest = new HomeRequest<>(ApiRequestType.GET_COLUMN_BREAK,
                        new ResponseCallback() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                if (response.isSuccess()) {
                                    List data = response.getData();
                                    if (data != null && data.size() > 0) {
                                        FourLevelUpdateBean bean = (FourLevelUpdateBean) data.get(0);
                                        String state = bean.getCode();
                                        String lastTime = bean.getLastTime();
                                        if ("1".equals(state)) {
                                            if (!StringUtil.isEmpty(lastTime)) {
                                                AppPreferences.getInstance().setFourLevelUpdateTime(lastTime);
                                            }
                                            updateChecked = true;
                                            requestFirstColumn();
                                        } else {
                                            hideLoadingIndicator();
                                            loadLocalColumns();
                                        }
                                    } else {
                                        hideLoadingIndicator();
                                        loadLocalColumns();
                                    }
                                } else {
                                    hideLoadingIndicator();
                                    loadLocalColumns();
                                }
                            }
                        });
            }
            // Set on every call so the request carries the time stored by the last code "1"
            // response.
            columnBreakRequest.getParams().put("updateTime", AppPreferences.getInstance().getFourLevelUpdateTime());
            columnBreakRequest.execute();
        } else {
            loadLocalColumns();
        }
    }

    /**
     * 一级类目请求
     */
    private void requestFirstColumn() {
        // Both the online and offline paths finish with loadDisplayItems.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (firstColumnRequest == null) {
                firstColumnRequest = new HomeListRequest<>(ApiRequestType.GET_FIRST_COLUMN,
                        new ResponseCallback<S>() {
                            @Override
                            public void onResponse(ApiResponse<S> response) {
                                // The list is cleared in the callback and rebuilt from the
                                // response; a failure or empty data falls back to
                                // ColumnDataLoader.loadColumns("", "").
                                firstLevelList.clear();
                                hideLoadingIndicator();
                                if (response.isSuccess()) {
                                    List<S> data = response.getData();
                                    if (data != null && data.size() > 0) {
                                        firstLevelList.addAll((List<FirstLevelBean>) data);
                                    } else {
                                        firstLevelList.addAll(ColumnDataLoader.loadColumns("", ""));
                                    }
                                } else {
                                    firstLevelList.addAll(ColumnDataLoader.loadColumns("", ""));
                                }
                                // An empty result leaves firstLevelBean as it was, possibly the
                                // value from the fragment arguments.
                                if (firstLevelList.size() > 0) {
                                    firstLevelBean = firstLevelList.get(0);
                                }
                                loadDisplayItems();
                            }
                        });
            }
            firstColumnRequest.execute();
        } else {
            // When offline, local columns replace the list, and display items are then loaded.
            firstLevelList.clear();
            firstLevelList.addAll(ColumnDataLoader.loadColumns("", ""));
            if (firstLevelList.size() > 0) {
                firstLevelBean = firstLevelList.get(0);
            }
            loadDisplayItems();
        }
    }

    /**
     * 一级类目加载本地数据
     */
    private void loadLocalColumns() {
        // Same fallback as the offline branch of requestFirstColumn: rebuild from local columns,
        // take the first as firstLevelBean, then load the display area.
        firstLevelList.clear();
        firstLevelList.addAll(ColumnDataLoader.loadColumns("", ""));
        if (firstLevelList.size() > 0) {
            firstLevelBean = firstLevelList.get(0);
        }
        loadDisplayItems();
    }

    /**
     * No title bar is supplied here; the header views come from the fragment layout in initViews.
     */
    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * The order matters: the layout is set before views are looked up, loadingView is taken in
     * initArgs before initViews and loadData use it, and listeners are bound before data arrives.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.home_recomment_fragment_layout);
        EventBus.getDefault().register(this);
        initArgs();
        initViews();
        bindListeners();
        loadData();
        // The advert is requested only when isJoinAd is false and isAdFirstLogin already returned
        // true before this call; the flag set afterwards takes effect on the next initPage.
        boolean firstAdLogin = AppPreferences.getInstance().isAdFirstLogin();
        if (!AppPreferences.getInstance().isJoinAd() && firstAdLogin) {
            requestHomeActivity();
        }
        AppPreferences.getInstance().setAdFirstLogin(true);
    }

    /**
     * Adds whole hours through Calendar, so days roll over: 23:00 plus 3 hours becomes 02:00 on
     * the next day. The result uses the same pattern parseDate reads.
     */
    public String addHours(Date date, int hour) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR_OF_DAY, hour);
        dateStr = format1.format(c.getTime());
        return dateStr;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus deliveries to this fragment, and cancelling the timer stops
        // further advert showings.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (advertTimer != null) {
            advertTimer.cancel();
        }
    }

    /**
     * A main_refresh event with text "tab_home" jumps to the top and forces a pull refresh; any
     * other text is ignored.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(TextHolder holder) {
        if ("tab_home".equals(holder.getText())) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.forceToRefresh();
            }
        }
    }

    /**
     * 登录成功后隐藏登录入口
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent event) {
        // Unlike update, there is no null check here, so this event must arrive after initViews
        // has set leftText.
        leftText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge count in selectNum each time the fragment resumes.
        PersonalNavigator.updateBadge(selectNum);
        Logger.info("HomeRecommentFragment", "HomeRecommentFragment界面显示");

    }

}
