/*
 * Builds the personal tab screen. onInitView sets the layout and registers on the EventBus. When
 * AppState.isSyncing() is true it requests the user's profile, then binds views, fills the share
 * list, wires clicks and loads recommended apps. Profile replies arrive in buildDataCallBack,
 * which stores nickname and sex in AppState and fills PersonaInfoView. onResume redraws the
 * downloaded courseware strip and shows or hides the nickname editor, and the two login events
 * re-run the profile request. Most menu rows check AppState.isSyncing() in onClick and otherwise
 * open a login screen; onDestroy undoes the EventBus registration made in onInitView.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ShareCacheHolder;
import com.obdera.accmobile.app.analytics.TextHolder;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.course.ui.RecordActivity;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.personal.activity.AccountWebActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.accmobile.personal.adapter.AppRecommendAdapter;
import com.obdera.accmobile.personal.adapter.ShareAdapter;
import com.obdera.accmobile.personal.data.parser.RecommendParser;
import com.obdera.accmobile.personal.data.parser.ShareItemCache;
import com.obdera.accmobile.personal.data.request.InviteTask;
import com.obdera.accmobile.personal.net.request.PersonalInfoRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.model.ResultInfo;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.personal.view.AppRecommendDialog;
import com.obdera.accmobile.personal.view.HorizontalListView;
import com.obdera.accmobile.personal.view.PersonaInfoView;
import com.obdera.accmobile.personal.view.ProfileEditView;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.param.RequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.data.response.ResponseCallback;
import com.obdera.framework.net.task.StringTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlUtil;
import com.obdera.startup.config.api.ConfigKey;
import com.obdera.framework.util.ConfigManager;
import com.telnofen.questionlibray.common.util.QuestionNavigator;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts both as click listener for its menu rows and as the ResponseCallback for the profile
 * request; S is the element type of that reply, which buildDataCallBack casts to UserProfile.
 */
public class PersonalFragment<S> extends BaseFragment implements View.OnClickListener, ResponseCallback<S> {
    // UI组件
    private PersonaInfoView personaInfoView;
    /**
     * Looked up in bindViews; setClickListeners gives every one of these except schoolLayoutLine
     * this fragment as listener, and onClick dispatches on their ids.
     */
    private View downloadLayout, learnLayout, schoolLayout, schoolLayoutLine, myaccountLayout, mycircleLayout, mylabLayout, securityLayout,
            settingLayout, feedbackLayout, mytaskLayout, mywebcastLayout, taxLayout;
    /**
     * Made visible only when AppPreferences reports site group four, otherwise gone.
     */
    private TextView phoneTv;
    private RelativeLayout myOrderLayout, questionLayout, contentRoot;
    private LinearLayout appRecommendLayout, downloadBottomLayout;
    private HorizontalListView recommendList;
    private LRecyclerView actionRecyclerView;
    /**
     * Backing list shared with ShareAdapter; loadInvite and the cache load replace its contents in
     * place, so the adapter keeps the same list reference, and then notify the wrapper.
     */
    private List<AccountInfo> actionItems;
    private LRecyclerViewAdapter actionAdapter;
    /**
     * Created lazily by showNickNameView and added to contentRoot; it stays null until the editor
     * is first needed, so every other use checks for null.
     */
    ProfileEditView nickNameView;
    // 数据模型
    private UserProfile personalInfo;
    /**
     * Set in onResume from CourseDownloadDao; the click handlers built in showDownloadItems index
     * into this field, which is the same list onResume passes in.
     */
    private ArrayList<CourseItem> downloadCwares;
    // 应用推荐列表 bean 缓存
    private List<ResultInfo> recommendItems = new ArrayList<>();

    /**
     * A new dialog is built on each call, but it is only filled and shown when items is non-null,
     * so a null item shows nothing.
     */
    private void showRecommendDialog(ResultInfo items) {
        AppRecommendDialog dialog = new AppRecommendDialog(getContext());
        if (items != null) {
            dialog.setAppInfo(items);
            dialog.showCurrentApp();
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        actionItems = new ArrayList<>();
        ShareAdapter shareAdapter = new ShareAdapter(getContext(), actionItems);
        // The ShareAdapter is wrapped, and later change notifications go to the wrapper
        // actionAdapter rather than to shareAdapter.
        actionAdapter = new LRecyclerViewAdapter(shareAdapter);
        actionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        actionRecyclerView.setAdapter(actionAdapter);
        actionRecyclerView.setLoadMoreEnabled(false); // 不显示加载更多
        actionRecyclerView.setPullRefreshEnabled(false); // 不显示下拉刷新

        // The network request starts first; cached items below are shown as soon as they load, and
        // the reply callback clears and refills the same list when it returns items.
        loadInvite();

        String key = ShareCacheHolder.getKey();
        // The cache is read only under a non-empty key, and a null or empty cache result leaves
        // the list untouched.
        if (!TextUtils.isEmpty(key)) {
            List<AccountInfo> shareCaches = ShareItemCache.load(key, false);
            if (shareCaches != null && shareCaches.size() > 0){
                actionItems.clear();
                actionItems.addAll(shareCaches);
                actionAdapter.notifyDataSetChanged();
            }
        }

        // RecyclerView item 点击监听
        actionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转H5页面
                AccountInfo actionItem = actionItems.get(position);
                Intent intent = new Intent(getActivity(), ShareWebActivity.class);
                StringBuffer webUrl = new StringBuffer();
                webUrl.append("http://").append(actionItem.getUrl()).append("?f=")
                        .append(AppState.getServerUrl())
                        .append("&s=")
                        .append("1").append("&sid=")
                        .append(AppState.getDeviceToken());
                // 日志中不输出带 sid 的完整地址
                Logger.log(TAG, "webUrl == " + actionItem.getUrl());
                // The built address goes to ShareWebActivity under the "webUrl" extra.
                intent.putExtra("webUrl", webUrl.toString());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载分享数据
     */
    private void loadInvite() {
        // A null or empty reply is ignored, so any cached items already shown stay; the list is
        // replaced only when the server returns at least one item.
        InviteTask<AccountInfo> inviteTask = new InviteTask<>(PersonalRequestType.GET_INVITE, new ResponseCallback<AccountInfo>() {
            @Override
            public void buildDataCallBack(ApiResponse<AccountInfo> data) {
                if (data.getData() != null) {
                    List<AccountInfo> response = data.getData();
                    if (response != null && response.size() > 0) {
                        actionItems.clear();
                        actionItems.addAll(response);
                        actionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        inviteTask.execute();
    }

    private void bindViews() {
        // Called from onInitView after setContentLayout, so the views exist before these lookups;
        // the question row follows AppPreferences.isQuestionEnabled().
        questionLayout = findView(R.id.rl_que);
        if (AppPreferences.isQuestionEnabled()) {
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
        // This screen hides the host's tab layout and its divider.
        mainTabHost.getTabLayout().setVisibility(View.GONE);
        mainTabHost.getDivider().setVisibility(View.GONE);
        personaInfoView = findView(R.id.personal_view);
        downloadLayout = findView(R.id.download_layout);
        learnLayout = findView(R.id.learn_layout);
        mytaskLayout = findView(R.id.mytask_layout);
        schoolLayout = findView(R.id.school_layout);
        schoolLayoutLine = findView(R.id.school_layout_line);
        taxLayout = findView(R.id.tax_layout);
        phoneTv = findView(R.id.phone_tv);
        mywebcastLayout = findView(R.id.mywebcast_layout);
        myaccountLayout = findView(R.id.myaccount_layout);
        mycircleLayout = findView(R.id.mycircle_layout);
        mylabLayout = findView(R.id.mylab_layout);
        securityLayout = findView(R.id.security_layout);
        settingLayout = findView(R.id.setting_layout);
        feedbackLayout = findView(R.id.feedback_layout);
        myOrderLayout = findView(R.id.rl_my_order);
        appRecommendLayout = findView(R.id.ll_app_recommend);
        recommendList = findView(R.id.recommend_layout);
        downloadBottomLayout = findView(R.id.downloadBottomLayout);
        contentRoot = findView(R.id.ll_content_root);
        if (AppPreferences.getInstance().isSiteGroupFour()) {
            phoneTv.setVisibility(View.VISIBLE);
        } else {
            phoneTv.setVisibility(View.GONE);
        }
        actionRecyclerView = findView(R.id.rv_personal_action);
    }

    /**
     * Must run after bindViews, because these fields are null until it has looked them up.
     */
    private void setClickListeners() {
        questionLayout.setOnClickListener(this);
        personaInfoView.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        learnLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        mywebcastLayout.setOnClickListener(this);
        myaccountLayout.setOnClickListener(this);
        mycircleLayout.setOnClickListener(this);
        mylabLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        appRecommendLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        mytaskLayout.setOnClickListener(this);
        taxLayout.setOnClickListener(this);
    }

    /**
     * The editor appears only when the AppState.getLanguage() value held in time is empty; it is
     * created once and reused, and its submit listener is set again on every call, hiding the
     * editor and refreshing personaInfoView.
     */
    private void showNickNameView() {
        String time = AppState.getLanguage();
        String channel = AppState.getChannel();
        if (!StringUtil.isNotEmpty(time)) {
            if (nickNameView == null) {
                nickNameView = new ProfileEditView<>(getActivity());
                // MATCH_PARENT both ways makes the editor fill contentRoot, and being added last
                // it draws over the other children.
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                nickNameView.setLayoutParams(lp);
                contentRoot.addView(nickNameView);
            }
            nickNameView.setNickName(time);
            nickNameView.setSex(channel);
            nickNameView.setVisibility(View.VISIBLE);
            nickNameView.setViewSubmit(new ProfileEditView.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    nickNameView.setVisibility(View.GONE);
                    personaInfoView.refresh();
                }
            });
        }
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Registration comes before any request so the login events below are received; the
        // profile request is sent only when syncing and the network is up, and otherwise waits for
        // a login event.
        setContentLayout(R.layout.fragment_personal_view);
        // 注册事件分发器
        EventBus.getDefault().register(this);
        // 发送个人信息请求
        if (AppState.isSyncing()) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                RequestType requestType = PersonalRequestType.MYINFO_URL;
                // The "uid" parameter carries AppState.getServerUrl(); the shared MYINFO_URL
                // request type has the parameter added again on each request.
                requestType.addParam("uid", AppState.getServerUrl());
                PersonalInfoRequest<S> request =
                        new PersonalInfoRequest<>(requestType, this);
                request.execute();
            }
        }
        // The profile request above is sent before views are bound, which is why buildDataCallBack
        // checks personaInfoView for null.
        bindViews();
        // 初始化分享
        initRecyclerView();
        // 设置点击监听器
        setClickListeners();
        // 加载应用推荐数据
        loadRecommendApps();

        // BaseApplication.domain must be non-null here because equals is called on it; the school
        // row, its divider line and the tax row are shown together for one domain value and hidden
        // together for all others.
        if (BaseApplication.domain.equals("@chinaacc.com")) {
            // 显示面授班
            schoolLayout.setVisibility(View.VISIBLE);
            schoolLayoutLine.setVisibility(View.VISIBLE);
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            // 隐藏面授班
            taxLayout.setVisibility(View.GONE);
            schoolLayout.setVisibility(View.GONE);
            schoolLayoutLine.setVisibility(View.GONE);
        }
    }

    /**
     * 发送个人页面信息请求后，调用此方法处理返回信息
     *
     * @param data
     */
    @SuppressWarnings("unchecked")
    @Override
    public void buildDataCallBack(ApiResponse<S> data) {
        // Only the first element is used, cast to UserProfile, so S must be that type at runtime
        // or the cast throws ClassCastException.
        List<S> response = data.getData();
        if (response != null && response.size() > 0) {
            // 获取个人信息
            personalInfo = (UserProfile) response.get(0);
            // 保存服务器的昵称和性别，已有昵称时不再提示填写
            AppState.setUserNickName(personalInfo.getNickname());
            // The editor is hidden once the server reports a non-empty nickname, even if the user
            // had it open.
            AppState.setUserSex(personalInfo.getSex());
            if (nickNameView != null && StringUtil.isNotEmpty(personalInfo.getNickname())) {
                nickNameView.setVisibility(View.GONE);
            }
            // 设置个人页面信息
            if (personaInfoView != null) {
                // The level is saved only when the view exists, so a reply that arrives before
                // bindViews stores nickname and sex but not the level.
                personaInfoView.setViewData(personalInfo);
                AppPreferences.getInstance().setLevel(personalInfo.getLevel());
            }

        } else {
            // A null or empty reply only logs and leaves the view and AppState as they were.
            Logger.log("accmobile_log", TAG + "PersonalFragment buildDataCallBack: 获取失败");
        }
    }


    /**
     * Rebuilds downloadBottomLayout from scratch: it clears the children, adds one downloading
     * entry with id 0 when expired course data exists, then up to two courseware entries with ids
     * 1 and 2.
     */
    protected void showDownloadItems(ArrayList<CourseItem> coursewareList) {
        downloadBottomLayout.removeAllViews();

        // Queried on every call for the current server url, independent of the coursewareList
        // argument.
        ArrayList<CourseItem> downloadingCwares = CourseDownloadDao.getExpiredCourseTree(AppState.getServerUrl());
        if (downloadingCwares != null && downloadingCwares.size() > 0) {
            View downloadingView = LayoutInflater.from(getContext()).inflate(R.layout.downloading_item, null);
            downloadingView.setId(0);
            // 添加点击监听器
            downloadingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every click is recorded first, then the login check decides between the
                    // downloading screen and login.
                    ViewClickTracker.onClick(v);
                    // 登录用户后才能使用该功能
                    if (AppState.isSyncing()) {
                        // 转到"下载中页面"
                        Intent intent = new Intent(getActivity(), DownloadingActivity.class);
                        startActivity(intent);
                    } else {
                        PersonalNavigator.openLogin(getContext());
                    }
                }
            });
            // 创建布局参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 12 dp left margin converted to pixels spaces the entries horizontally.
            lp.setMargins(DensityUtil.dpToPx(12), 0, 0, 0);
            downloadBottomLayout.addView(downloadingView, lp);
        }

        // 获取列表长度
        int downloadedSize = coursewareList.size();
        // 只显示前两个，如果长度大于2
        if (downloadedSize > 2) {
            // Caps the strip at two entries: a list of 5 shows items 0 and 1, while a list of 1
            // shows only item 0.
            downloadedSize = 2;
        }
        // 遍历列表
        for (int i = 0; i < downloadedSize; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.download_cware_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.grid_class_teaimg);
            TextView tv = (TextView) view.findViewById(R.id.subjectName);
            TextView downloadCwareName = (TextView) view.findViewById(R.id.download_cware_name);
            // 设置课件名称
            tv.setText(coursewareList.get(i).getTeacherId());
            String sectionName = coursewareList.get(i).getSectionName();
            downloadCwareName.setText(sectionName);
            // 设置课件图片
            String imgPath = coursewareList.get(i).getNodeName();
            // Three cases: a non-empty URL loads through ImageLoader with the default icon as
            // placeholder, a non-empty non-URL leaves the image as inflated, and an empty value
            // sets the default icon.
            if (StringUtil.isNotEmpty(imgPath)) {
                if (UrlUtil.isUrl(imgPath)) {
                    try {
                        ImageLoader.display(getActivity(), imageView, imgPath, R.drawable.main_class_icon);
                    } catch (Exception e) {
                        // Loader exceptions are only printed, so the entry still appears with
                        // whatever image it had.
                        e.printStackTrace();
                    }
                }
            } else {
                imageView.setImageResource(R.drawable.main_class_icon);
            }
            // Ids start at 1 so they never clash with the downloading entry's id 0.
            view.setId(i + 1);
            // Copied into a final local so the anonymous listener can capture the loop index.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // 转到课件列表(DownloadEndActivity)
                    CourseItem activityCware = downloadCwares.get(index);
                    Intent intent = new Intent(getContext(), DownloadEndActivity.class);
                    intent.putExtra("downloadCware", activityCware);
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dpToPx(12), 0, 0, 0);
            downloadBottomLayout.addView(view, lp);
        }
    }

    /**
     * 加载应用推荐数据 bean构造
     */
    public void loadRecommendApps() {
        // Fetches the recommendation feed from the URL configured under
        // ConfigKey.REQUEST_RECOMMEND; on success it parses, sorts and installs an adapter, and on
        // failure it only shows a toast.
        String getRecommendURl = ConfigManager.getInstance().getValue(ConfigKey.REQUEST_RECOMMEND);
        new StringTask(0, getRecommendURl, null) {

            @Override
            public void onSuccess(String res) {
                if (StringUtil.isNotEmpty(res)) {
                    // Replaces the field that the item click handler reads positions from.
                    recommendItems = RecommendParser.parse(res);
                    if (recommendItems != null && recommendItems.size() > 0) {
                        // 根据序号 排序
                        Collections.sort(recommendItems, new Comparator<ResultInfo>() {

                            public int compareInfo(ResultInfo r1, ResultInfo r2) {

                                // Sorts ascending by sort index: for indexes 3 and 1 the result is
                                // 2, so the item with 1 comes first.
                                return (r1.getSortIndex() - r2.getSortIndex());
                            }

                            @Override
                            public int compare(ResultInfo object, ResultInfo object2) {
                                return compareInfo(object, object2);
                            }
                        });
                        // Adapter and sorted list share the same list, so clicked positions match
                        // recommendItems.
                        AppRecommendAdapter recommendAdapter = new AppRecommendAdapter(getContext(), recommendItems);
                        recommendList.setAdapter(recommendAdapter);
                    }
                }
            }

            @Override
            public void onFailure(String res) {
                ToastUtil.showToast(getContext(), "获取应用推荐失败");
            }
        }.execute();

        // The listener is set right away, before the reply; rows to click exist only after
        // onSuccess has set the adapter.
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                // Building EventLogger with the event name and null is the whole logging step; no
                // reference is kept.
                new EventLogger<>("yytj_1", null);
                ResultInfo info = recommendItems.get(position);
                showRecommendDialog(info);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Every click is recorded before the dispatch on the view id.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.personal_view:
                if (AppState.isSyncing()) {
                    PersonalNavigator.openPersonalPage(getContext(), AppState.getServerUrl());
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.download_layout:
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-我的下载");
                    Intent intent = new Intent(getActivity(), DownloadMyActivity.class);
                    startActivity(intent);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.learn_layout:
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-看课记录");
                    Intent intent2 = new Intent(getContext(), RecordActivity.class);
                    startActivity(intent2);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.tax_layout:
                ZhugeTracker.trackEvent("点击-我的页面-财税法规库");
                SearchMainActivity.start3(getActivity(), 0);
                break;
            case R.id.mywebcast_layout:// 我的直播课
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-我的直播课");
                    Intent intent = new Intent(getActivity(), LivingCourseActivity.class);
                    startActivity(intent);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_que:
                // 我的问答
                if (AppState.isSyncing() && !TextUtils.isEmpty(AppState.getServerUrl())) {
                    ZhugeTracker.trackEvent("点击-我的页面-我的问答");
                    QuestionNavigator.openQuestions(getContext(), 1, AppState.getServerUrl());
                } else {
                    LoginHelper.launchAccountLogin(getContext());
                }

                break;
            case R.id.mytask_layout:// 我的任务
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-我的任务");
                    Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                    startActivity(intent);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_my_order:// 我的订单
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-我的订单");
                    MyOrderListActivity.start(getContext());
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.myaccount_layout:// 我的账户
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-我的账户及优惠券");
                    Intent intent = new Intent(getContext(), AccountWebActivity.class);
                    getContext().startActivity(intent);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.school_layout:// 面授
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-面授班");
                    Intent intent = new Intent(getContext(), SchoolActivity.class);
                    startActivity(intent);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.mycircle_layout:// 圈子
                if (AppState.isSyncing()) {
                    Intent intent = new Intent(getActivity(), CommentAndPraiseActivity.class);
                    // The circle screen is opened with the "type" extra set to "4".
                    intent.putExtra("type", "4");
                    getActivity().startActivity(intent);
                } else {
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.security_layout:// 账号安全
                if (AppState.isSyncing()) {
                    ZhugeTracker.trackEvent("点击-我的页面-账户安全");
                    Intent intent = new Intent(getActivity(), SafeActivity.class);
                    getContext().startActivity(intent);
                } else {
                    // The only row that shows a tip before opening login.
                    ToastUtil.showTip(getActivity(), "您尚未登录，请登录");
                    PersonalNavigator.openLogin(getContext());
                }
                break;
            case R.id.feedback_layout:// 吐槽
                // Feedback, settings and the tax row open without any login check.
                ZhugeTracker.trackEvent("点击-我的页面-戳我吐槽");
                Intent itent = new Intent(getActivity(), FeedBackFixActivity.class);
                startActivity(itent);
                break;
            case R.id.setting_layout:// 设置
                ZhugeTracker.trackEvent("点击-我的页面-设置");
                Intent intent1 = new Intent(getActivity(), SettingMainActivity.class);
                getContext().startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * 注销事件分发器
     */
    @Override
    public void onDestroy() {
        // Balances the register call in onInitView, so the bus no longer keeps and calls this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收到Main的Tab更改事件，更新显示
     *
     * @param st
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(TextHolder st) {
        // When the main screen switches to the "tab_my" tab, the nickname editor may be shown.
        if ("tab_my".equals(st.getText())) {
            showNickNameView();
        }
    }

    /**
     * 接收到登录成功事件，重新获取个人信息
     *
     * @param loginEvent
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent loginEvent) {
        // Unlike onInitView, this request is sent without checking sync state or network.
        personaInfoView.refresh();
        RequestType requestType = PersonalRequestType.MYINFO_URL;
        requestType.addParam("uid", AppState.getServerUrl());
        PersonalInfoRequest<S> request =
                new PersonalInfoRequest<>(requestType, this);
        request.execute();
    }

    /** 在消息页登录成功，同样重新获取个人信息 */
    @Subscriber(tag = "login_success_fragment")
    public void onLoginOnMessageTab(LoginEvent loginEvent) {
        // Delegates so that a login on the message tab triggers the same refresh and profile
        // request.
        onEventMainThread(loginEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The editor may be shown only while syncing; otherwise an existing editor is hidden.
        if (AppState.isSyncing()) {
            showNickNameView();
        } else if (nickNameView != null) {
            nickNameView.setVisibility(View.GONE);
        }

        personaInfoView.refresh();
        // The download strip is updated only with a non-null server url; with none, it keeps
        // whatever it showed before.
        if (AppState.getServerUrl() != null) {
            downloadCwares = CourseDownloadDao.getDownloadedExpiredCwares(AppState.getServerUrl());
            if (downloadCwares != null && downloadCwares.size() > 0) {
                // With items the strip is shown and rebuilt; otherwise it is hidden and emptied so
                // stale entries cannot be clicked.
                downloadBottomLayout.setVisibility(View.VISIBLE);
                showDownloadItems(downloadCwares);
            } else {
                downloadBottomLayout.setVisibility(View.GONE);
                downloadBottomLayout.removeAllViews();
            }
        }
    }
}
