/*
 * Shows the live-broadcast home screen: a paged list of webcasts under two header rows, a banner
 * carousel and a grid of course menu entries. onCreateContent configures the image loader,
 * registers with EventBus, builds the views and listeners, then starts the first load. Each full
 * load goes through a startup task whose onFinish fires the list, menu and banner requests
 * together. The loadingMore and refreshing flags are shared between the refresh and load-more
 * listeners and the list callback, which uses them to choose between replacing and appending rows.
 * Two EventBus subscribers react to outside refresh requests and live-status changes until
 * onDestroy unregisters them.
 */
package com.obdera.accmobile.home.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.cache.CourseDataHelper;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseTeacher;
import com.obdera.accmobile.home.adapter.TabMenuAdapter;
import com.obdera.accmobile.home.adapter.WebcastAdapter;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.MyLiveClassActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.WebcastDetailActivity;
import com.obdera.accmobile.home.activities.WebcastMenuActivity;
import com.obdera.accmobile.home.entity.LiveMenuItem;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.image.BannerImageLoader;
import com.obdera.accmobile.home.net.api.HomeApi;
import com.obdera.accmobile.home.parser.PictureParser;
import com.obdera.accmobile.home.net.request.CourseListRequest;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.net.request.EduMessageRequest;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.player.ui.widget.BuyCourseDialog;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.task.BottomImageTask;
import com.obdera.startup.task.StartupLoader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 直播主页面
 */

public class LiveHomeFragment<S> extends BaseFragment {

    /**
     * Wraps liveAdapter so LRecyclerView can add the banner and menu grid as header rows above the
     * webcast items.
     */
    private LRecyclerViewAdapter listAdapter;
    private WebcastAdapter liveAdapter;
    private LRecyclerView listView;
    private MyBanner banner;
    /**
     * Banner entries from the server or the local cache; banner clicks look up their entry here,
     * and refreshBannerUrls builds the image URLs from it.
     */
    private List<CourseTeacher> bannerList = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Backing list shared with liveAdapter; a refresh replaces it, load-more appends to it, and
     * its size sets the next page's start index.
     */
    private List<WebCastBean> webcastList = new ArrayList<>();
    /**
     * Set by the load-more listener and cleared only in refreshData; while true, the list callback
     * appends pages, and an empty page means there is no more data.
     */
    private boolean loadingMore = false; // 标识正在上拉加载
    /**
     * True from refreshData until a list response arrives; the main_refresh subscriber ignores
     * refresh requests while it is set.
     */
    private boolean refreshing = false; // 标识正在下拉刷新
    private int pageSize = 10; // 页面展示的条数
    /**
     * Built lazily on the first requestPictures call and reused for later banner retries.
     */
    private DataRequest<S> pictureRequest;
    private ImageView staticImage;
    private View blankView;

    private View bannerHeader;
    private View gridHeader;
    private RecyclerView categoryView;
    private TabMenuAdapter menuAdapter;
    /**
     * Created in initViews; updateMenu clears it and refills it from each menu response.
     */
    private List<LiveMenuItem> menuList;

    /**
     * Sets up the global image loader with low thread priority, MD5-hashed disk file names and
     * newest-first task order. The disk cache is 50 MB (50 * 1024 * 1024 bytes), the memory cache
     * is 1 MB, and images are held in memory at no more than 480 by 800.
     */
    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getAppContext());
        config.threadPriority(1);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 任务按后进先出的顺序处理
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheSize(50 * 1024 * 1024);
        config.memoryCacheSize(1 * 1024 * 1024);
        config.memoryCacheExtraOptions(480, 800);
        imageLoader.init(config.build());
    }

    // 请求直播列表数据
    private void requestCourseList(int startIndex, int endIndex) {
        // Sends blank courseEduID and type along with the page bounds; the result arrives in
        // courseListCallback.
        RequestParams params = HomeApi.GET_LIVECLASSLIST;
        params.put("courseEduID", "");
        params.put("startIndex", String.valueOf(startIndex));
        params.put("endIndex", String.valueOf(endIndex));
        params.put("type", "");
        CourseListRequest<WebCastBean> request = new CourseListRequest<>(params, courseListCallback);
        request.execute();
    }

    /**
     * Handles every list page, from first loads and refreshes as well as load-more. It first ends
     * the pull-to-refresh state, then uses loadingMore to decide whether the page replaces
     * webcastList or extends it.
     */
    private ResponseCallback<WebCastBean> courseListCallback = new ResponseCallback<WebCastBean>() {
        @Override
        public void onResponse(ApiResponse<WebCastBean> response) {
            // Posted before any data check, so subscribers on the refresh_end tag hear that the
            // refresh ended even when the page is empty.
            EventBus.getDefault().post(new TextHolder().setText("refresh_end"), "refresh_end");
            listView.refreshComplete(0);
            refreshing = false;
            hideLoading();
            ArrayList<WebCastBean> list = (ArrayList<WebCastBean>) response.getData();
            // On a non-empty page, a refresh clears the old rows first. Pulling down with 25 rows
            // loaded and receiving 10 leaves 10 rows, while a load-more page of 10 on top of 25
            // rows gives 35.
            if (list != null && list.size() > 0) {
                if (!loadingMore) {
                    webcastList.clear();
                }
                webcastList.addAll(list);
                refreshList();
                listView.setNoMore(false);
            } else {
                // When load-more returns nothing, only a non-null empty list marks the end of
                // data; a null list leaves the footer as it was.
                if (loadingMore) {
                    if (list != null) {
                        listView.setNoMore(true);
                    }
                } else {
                    // An empty refresh result while rows are on screen keeps those rows; the empty
                    // state appears only when nothing was loaded before.
                    if (webcastList.size() > 0) {
                        // 重复点击刷新按钮
                    } else {
                        emptyView.showMessage("暂时还没有课程哦，先看看其他的吧~");
                        showEmptyState();
                    }

                }

            }
        }
    };

    /**
     * Wires the title-bar buttons, the retry view, pull-to-refresh, load-more and item clicks. It
     * uses listView and liveAdapter, so initViews must run first.
     */
    private void initEvents() {
        // 标题栏
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getLeftView().setText("我的直播");
        titleBar.getRightView().setText("直播");
        titleBar.getTitleView().setVisibility(View.GONE);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Opening my-live needs both a connection and AppState.isSyncing(); without the
                // latter, the login prompt is shown instead.
                if (NetworkUtil.isConnected(getActivity())) {
                    if (AppState.isSyncing()) {
                        // 进入我的直播
                        ZhugeTracker.trackEvent("点击-直播页面-我的直播");
                        Intent intent = new Intent(getActivity(), MyLiveClassActivity.class);
                        startActivity(intent);
                    } else {
                        showLoginDialog();
                    }

                } else {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                }
            }
        });
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // With more than 20 rows and a first visible position past 8 (say 30), the list
                // first jumps to row 8 and then smooth-scrolls to 0, so the animation covers at
                // most eight rows. Shorter lists just smooth-scroll to the top.
                if (webcastList.size() > 20) {
                    int index = ((LinearLayoutManager) listView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (index > 8) {
                        listView.scrollToPosition(8);
                    }
                    listView.smoothScrollToPosition(0);
                } else {
                    listView.smoothScrollToPosition(0);
                }

            }
        });
        // Retry on the empty view goes through refreshData, so it also checks the network and
        // resets the paging flags.
        emptyView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                refreshData();
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An offline load-more only stops the footer spinner through refreshComplete and
                // leaves both flags unchanged.
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    listView.refreshComplete(0);
                    return;
                }
                // 上拉加载
                loadingMore = true;
                refreshing = false;
                // Paging indices are derived from the current list size. With 10 items loaded this
                // requests 11 to 20. The first page in loadAfterCheck asks for 1 to pageSize,
                // which is 1 to 10.
                int startIndex = webcastList.size() + 1;
                int endIndex = pageSize + startIndex - 1;
                requestCourseList(startIndex, endIndex);

            }
        });
        liveAdapter.setOnWebcastClickListener(new WebcastAdapter.OnWebcastClickListener() {

            @Override
            public void onItemClick(int position) {
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                    return;
                }
                // The clicked bean is taken by position from webcastList and passed whole to the
                // detail screen as the webCastBean extra. A live status of 1 also logs an
                // analytics event.
                WebCastBean webcastBean = webcastList.get(position);
                if (webcastBean.getLiveStatus() == 1) {
                    // 统计点击直播
                    ZhugeTracker.trackEventWithProperty("点击-直播页面-直播", "直播名称", webcastBean.getName());
                }
                Intent intent = new Intent(getActivity(), WebcastDetailActivity.class);
                intent.putExtra("webCastBean", webcastBean);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Requests the course menu for the grid header with type 0. Only a successful, non-empty
     * response reaches updateMenu; any other response leaves the grid as it was.
     */
    public void loadEduMessage() {
        HomeApi api = HomeApi.GET_ZBCOURSEEDUMESSAGE;
        EduMessageRequest<LiveMenuItem> eduMessageRequest = new EduMessageRequest<>(api, new ResponseCallback<LiveMenuItem>() {
            @Override
            public void onResponse(ApiResponse<LiveMenuItem> response) {
                if (response != null && response.isSuccess()) {
                    hideLoading();
                    ArrayList<LiveMenuItem> list = (ArrayList<LiveMenuItem>) response.getData();
                    if (list != null && list.size() > 0) {
                        updateMenu(list);
                    }
                }
            }
        });
        eduMessageRequest.setTypes(new int[]{0});
        eduMessageRequest.execute();
    }

    /**
     * Rebuilds menuList from the response. Up to nine entries are copied as they are, and a longer
     * list keeps its first nine plus a "more" entry with a blank image URL, so twelve items give
     * ten. It then hands the response list to the grid adapter, creating the adapter with the
     * shared click listener if none exists.
     */
    private void updateMenu(ArrayList<LiveMenuItem> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        menuList.clear();
        if (list.size() > 9) {
            // 只取前九个, 加一个更多
            for (int i = 0; i < 9; i++) {
                menuList.add(list.get(i));
            }
            LiveMenuItem item = new LiveMenuItem();
            item.setCourseName("更多");
            item.setImageUrl("");
            menuList.add(item);
        } else {
            menuList.addAll(list);
        }

        if (menuAdapter != null) {
            menuAdapter.setData(list);
            menuAdapter.notifyDataSetChanged();
        } else {
            menuAdapter = new TabMenuAdapter("tab_menu");
            menuAdapter.setOnMenuClickListener(menuClickListener);
            categoryView.setAdapter(menuAdapter);
            menuAdapter.setData(list);
            menuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles grid clicks. A null item opens the full menu screen with the passed list; any other
     * item opens that course's live classes, passing its name and courseEduID.
     */
    private TabMenuAdapter.OnMenuClickListener menuClickListener =
            new TabMenuAdapter.OnMenuClickListener() {
                @Override
                public void onClick(ArrayList<LiveMenuItem> list, LiveMenuItem item) {
                    if (item == null) {
                        // 进入直播菜单界面
                        Intent intent = new Intent(getActivity(), WebcastMenuActivity.class);
                        intent.putExtra("menuList", list);
                        startActivity(intent);
                    } else {
                        // 进入对应的直播
                        Intent intent = new Intent(getActivity(), LiveClassActivity.class);
                        intent.putExtra("courseName", item.getCourseName());
                        intent.putExtra("courseEduID", item.getCourseEduID());
                        startActivity(intent);
                    }

                }
            };

    /**
     * Runs for the first load only. When offline, it shows the empty view with a network message
     * and starts no request.
     */
    private void loadInitialData() {
        if (NetworkUtil.isConnected(getActivity())) {
            loadAfterCheck();
        } else {
            emptyView.showMessage("网络不给力啊");
            showEmptyState();
        }
    }

    /**
     * 启动任务完成后加载直播列表、菜单和轮播图
     */
    private void loadAfterCheck() {
        // The three requests start only in the task's onFinish, so the list, menu and banner all
        // load after the task keyed "1" ends. refreshData goes through this same path.
        new BottomImageTask() {
            @Override
            public void onFinish() {
                requestCourseList(1, pageSize);
                loadEduMessage();
                loadPictures();
            }
        }.start(getActivity(), "1");
    }

    /**
     * Pull-to-refresh, retry and the main_refresh event all land here; when offline it only stops
     * the spinner. Resetting loadingMore makes the next list response replace the rows instead of
     * appending.
     */
    private void refreshData() {
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), "请连接网络");
            listView.refreshComplete(0);
            return;
        }
        loadingMore = false;
        refreshing = true;
        loadAfterCheck();
    }


    /**
     * Builds the login prompt on the purchase dialog. Its confirm button is labelled cancel and
     * only closes the dialog, while its cancel button is labelled log in and opens account login.
     * Tapping outside does not close it.
     */
    private void showLoginDialog() {
        final BuyCourseDialog dialog = new BuyCourseDialog(getActivity());
        dialog.show();
        dialog.setMessage("您需要登录后才能使用");
        dialog.setConfirmText("取消");
        dialog.setConfirmTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setCancelText("立即登录");
        dialog.setCancelTextColor(getResources().getColor(R.color.main_color));
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
                LoginHelper.launchAccountLogin(getActivity());
            }
        });
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the list: liveAdapter shares webcastList and LRecyclerViewAdapter wraps it. The
     * banner header and the five-column menu grid are added in that order before the adapter is
     * set, so the banner sits on top.
     */
    private void initViews() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveAdapter = new WebcastAdapter();
        liveAdapter.setData(webcastList);
        listAdapter = new LRecyclerViewAdapter(liveAdapter);

        // 添加header
        bannerHeader = LayoutInflater.from(getActivity()).
                inflate(R.layout.rotate_pic_one_layout, listView, false);

        gridHeader = LayoutInflater.from(getActivity()).
                inflate(R.layout.holder_wc_course, listView, false);
        categoryView = (RecyclerView) gridHeader.findViewById(R.id.gv_wc_course);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        categoryView.setLayoutManager(manager);

        menuAdapter = new TabMenuAdapter("tab_menu");
        menuAdapter.setOnMenuClickListener(menuClickListener);
        categoryView.setHasFixedSize(true);
        categoryView.setAdapter(menuAdapter);
        // menuList is created after the grid adapter. updateMenu relies on it being non-null,
        // which holds because loading starts only after initViews.
        menuList = new ArrayList<>();

        // 添加轮播图
        initBanner();

        listAdapter.addHeaderView(bannerHeader);
        listAdapter.addHeaderView(gridHeader);
        listView.setAdapter(listAdapter);
    }

    /**
     * 加载轮播图
     */
    private void loadPictures() {
        // When online, the banner is fetched from the server; when offline, it is read from the
        // cache stored under "wc".
        blankView.setVisibility(View.GONE);
        if (NetworkUtil.isConnected(getActivity())) {
            requestPictures();
        } else {
            loadLocalBanner();
        }
    }

    /**
     * Finds the carousel and the fallback image in the header and sizes both to the full screen
     * width and a quarter of it in height, for example 1080 by 270 pixels. The carousel auto-plays
     * with a 2000 ms delay, and tapping the fallback image retries the server request.
     */
    private void initBanner() {
        staticImage = (ImageView) bannerHeader.findViewById(R.id.iv_static);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        blankView = bannerHeader.findViewById(R.id.v_blank);

        int width = ScreenUtils.getScreenWidth(getActivity());
        banner = (MyBanner) bannerHeader.findViewById(R.id.banner);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width / 4);
        blankView.setVisibility(View.GONE);
        staticImage.setLayoutParams(params);
        banner.setLayoutParams(params);
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(com.youth.banner.c_2.g);
        banner.setAutoPlay(true);
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(7);

        // 点击静态图重新请求轮播图
        staticImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestPictures();

            }
        });
        setBannerListener();
    }

    /**
     * liveAdapter already holds webcastList, so passing it again and notifying redraws every row
     * after a change.
     */
    private void refreshList() {
        liveAdapter.setData(webcastList);
        liveAdapter.notifyDataSetChanged();
    }

    /**
     * Banner clicks map to bannerList using index - 1, so banner position 1 is the first entry.
     * Site type "1" opens the entry's photo field as a web page, "2" builds a course for the
     * player from the entry's fields, and any other value does nothing.
     */
    private void setBannerListener() {
        banner.setOnBannerListener(new com.youth.banner.a.a_2() {

            @Override
            public void a(int index) {
                // 轮播图跳转
                if (bannerList.size() > 0) {
                    CourseTeacher teacher = bannerList.get(index - 1);
                    ZhugeTracker.trackEventWithProperty("点击-直播页面-banner", "banner地址", teacher.getTeacherDesc());
                    if (teacher != null) {
                        switch (teacher.getTeacherSite()) {
                            case "1":
                                // 网页
                                Intent intent = new Intent(getActivity(), PubH5DetailAcitivty.class);
                                intent.putExtra("url", teacher.getTeacherPhoto());
                                startActivity(intent);
                                break;
                            case "2":
                                // 课程
                                Intent courseIntent = new Intent(getActivity(), PlayerActivity.class);
                                CourseItem course = new CourseItem();
                                course.setLessonId(teacher.getTeacherLevel());
                                // AppState gets teacherLevel as the school id and teacherEmail as
                                // the study id, the same values used below as the lesson id and
                                // course id.
                                AppState.setSchoolId(teacher.getTeacherLevel());
                                AppState.setStudyId(teacher.getTeacherEmail());
                                course.setNote("");
                                course.setTeacherName(teacher.getTeacherSubject());
                                course.setLessonTitle(teacher.getTeacherAddress());
                                course.setVideoId("");
                                course.setVideoName("");
                                course.setCourseId(teacher.getTeacherEmail());
                                courseIntent.putExtra("cware_extra", course);
                                courseIntent.putExtra("isBuy", false);
                                startActivity(courseIntent);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 重新请求轮播图
     */
    private void requestPictures() {
        // The request and its callback are built once and reused. Each call sets categoryID by
        // application domain and disID to wc before executing. A non-empty response shows the
        // carousel; otherwise the static image is shown.
        if (pictureRequest == null) {
            pictureRequest = new DataRequest<>(HomeApi.GET_PICTURE, new ResponseCallback<S>() {
                @Override
                public void onResponse(ApiResponse response) {
                    List<CourseTeacher> list = (List<CourseTeacher>) response.getData();
                    if (list != null && list.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        staticImage.setVisibility(View.GONE);

                        bannerList.clear();
                        bannerList.addAll(list);
                        refreshBannerUrls();
                    } else {
                        // 静态图
                        banner.setVisibility(View.GONE);
                        staticImage.setVisibility(View.VISIBLE);
                    }

                }
            });

        }
        // 按站点设置分类id
        if (BaseApplication.domain.equals("@school-one.example")) {
            pictureRequest.getParams().put("categoryID", "3");
        } else if (BaseApplication.domain.equals("@school-two.example")) {
            pictureRequest.getParams().put("categoryID", "20");
        } else if (BaseApplication.domain.equals("@school-three.example")) {
            pictureRequest.getParams().put("categoryID", "18");
        }
        pictureRequest.getParams().put("disID", "wc");
        pictureRequest.execute();
    }

    /**
     * Rebuilds the URL list in bannerList order from each entry's teacherDesc, so the carousel
     * images follow the same order as bannerList.
     */
    private void refreshBannerUrls() {
        bannerUrls.clear();
        for (CourseTeacher teacher : bannerList) {
            bannerUrls.add(teacher.getTeacherDesc());
        }
        banner.setImages(bannerUrls);
    }

    /**
     * 加载本地的轮播图
     */
    private void loadLocalBanner() {
        // Reads the cached JSON under the same wc key that is sent as disID. The parser gets a
        // null first argument, and a null or empty result falls back to the static image.
        String jsonStr = CourseDataHelper.getCachedJson("wc");
        PictureParser<CourseTeacher> parser = new PictureParser<>();
        List<CourseTeacher> list = parser.parse(null, jsonStr);
        if (list != null && list.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);

            bannerList.clear();
            bannerList.addAll(list);
            refreshBannerUrls();
        } else {
            // 静态图
            banner.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps run in this order for a reason. The layout and image loader come first, and EventBus
     * is registered before any request can post. listView is configured before initViews attaches
     * adapters, and initEvents needs the adapters that initViews creates.
     */
    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_infor_protogenesis);
        // 加载图片的设置
        initImageLoader();

        // 注册EventBus
        EventBus.getDefault().register(this);

        listView = (LRecyclerView) findViewById(R.id.list);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setRefreshProgressStyle(23);// 设置刷新样式
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        // Uses the same key "1" that loadAfterCheck later passes to BottomImageTask.start.
        StartupLoader.prepare(getActivity(), "1");

        // 初始化view
        initViews();
        // 初始化相关事件
        initEvents();
        // 加载数据
        loadInitialData();
    }

    /**
     * Unregisters before calling super, so neither subscriber receives events after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        // 解除注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles main_refresh events. Only the text tab_live triggers it, and a refresh already in
     * progress is skipped; otherwise it scrolls to the top, shows the refresh header and reloads.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(TextHolder holder) {
        if ("tab_live".equals(holder.getText()) && !refreshing) {
            listView.scrollToPosition(0);
            listView.forceToRefresh();
            refreshData();
        }
    }

    // 刷新列表中对应直播的状态
    @Subscriber(tag = "refrse_zbplay")
    public void refreshItem(WebCastBean bean) {
        // Updates the live status of every row whose id matches the event bean, keeping the stored
        // bean's other fields, and redraws the list for each match.
        if (webcastList != null) {
            for (int i = 0; i < webcastList.size(); i++) {
                WebCastBean oldBean = webcastList.get(i);
                if (oldBean.getId() == bean.getId()) {
                    oldBean.setLiveStatus(bean.getLiveStatus());
                    webcastList.set(i, oldBean);
                    liveAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
