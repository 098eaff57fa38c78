/*
 * Shows a user's profile page: header fields, a strip of medals, and a paged list of that user's
 * posts, together with follow, chat and web-page shortcuts. The profile arrives from the hosting
 * page through setHomeInfo or setUserInfo and is bound once the views exist. loadMyState sends the
 * posts request for the current page, and on every call it also sends a follow-status check. This
 * fragment's onResponse merges the posts into dynamics, and the checkFollow callback sets
 * followState, which the follow and message buttons then read. Clicking a daily-practice item
 * fetches its question and opens the answer screen.
 */
package com.obdera.accmobile.personal.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.net.request.QuestionRequest;
import com.obdera.accmobile.daytest.net.api.DayTestRequestType;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.activities.InfoMedalActivity;
import com.obdera.accmobile.home.adapter.MedalAdapter;
import com.obdera.accmobile.message.adapter.MessageAdapter;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.net.FollowApi;
import com.obdera.accmobile.personal.activity.MyInfoWebActhivity;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.net.request.MyStateRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 个人主页，用户信息及动态列表
 */
@SuppressLint("ValidFragment")
public class UserProfileFragment<S> extends BaseFragment implements MessageAdapter.OnDayTestClickListener, ResponseCallback<S> {
    /**
     * Read by onResponse: 1 appends the next page to dynamics, and any other value replaces the
     * list. refresh resets it to 0.
     */
    private int pageMode;//分页模式
    private XListView listView;//动态列表
    private MessageAdapter adapter;//适配器

    /**
     * A page shorter than this means there are no more posts. For example, 7 items end the list
     * with the "数据已加载完成" footer, while exactly 10 re-enables pull-to-load.
     */
    private final int pageSize = 10;//分页大小
    /**
     * Set in onAttach(Context) and used by the click handlers and the medal adapter; it is null
     * before attach.
     */
    private Context context;//上下文
    private RelativeLayout unameLayout, medalLayout, ucardLayout, sideLayout;//昵称、勋章、会员、等级布局
    private LinearLayout bottomLayout;
    private TextView nameTv, ucardTv, levelTv, addTv, sendMsgTv;//用户名、会员、等级
    private RecyclerView medalRecycler;// 勋章recyclerview
    private RelativeLayout vipLayout;//vip布局
    private MedalAdapter medalAdapter;// 勋章适配器
    /**
     * Page index sent as the "start" parameter; refresh sets it back to 1.
     */
    private int pageNum = 1;// 当前页
    List<CommentAndPraise> dynamics = new ArrayList<>();// 数据集合
    private String userId;// 用户id
    private UserProfile userInfo;// 传递userinfo
    /**
     * Holds the code from checkFollow: 1 means not followed, 2 means followed. It is passed
     * unchanged to addFollow, and the chat screen receives false for 1 and true for any other
     * value.
     */
    private int followState = 1;// 关注的状态， 该用户未被关注

    @SuppressLint("ValidFragment")
    public UserProfileFragment() {

    }

    /**
     * Supplies the profile owner's id; the no-argument constructor leaves userId null.
     */
    public UserProfileFragment(String userId) {
        this.userId = userId;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Views are looked up first because setUserInfo writes into them. Any profile stored
        // earlier by setHomeInfo is bound here, and then the first page of posts is requested.
        setContentView(R.layout.myhome_list_layout);
        initViews();
        setUserInfo(userInfo);
        loadMyState();
    }

    /**
     * 点击每日一练，获取题目后跳转答题界面
     *
     * @param simpleObject
     */
    @Override
    public void onDayTestClick(final DayTestSimpleObject simpleObject) {
        // Only an unfinished question opens the answer screen; a finished question or a failed
        // request does nothing.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // 请求网络
            QuestionRequest questionRequest = new QuestionRequest(DayTestRequestType.DAYTEST_GETQUESTIONANDOPTIONS,
                    new ResponseCallback<Question>() {
                        @Override
                        public void onResponse(ApiResponse<Question> response) {
                            if (response.isSuccess() && response.getData() != null
                                    && response.getData().get(0) != null) {
                                Question question = response.getData().get(0);
                                boolean isFinish = question
                                        .isFinished();
                                if (!isFinish) {
                                    Intent intent = new Intent(
                                            getContext(),
                                            DaytestQuestionActivity.class);
                                    intent.putExtra("question",
                                            question);
                                    intent.putExtra(
                                            "dayTestSimpleObject",
                                            simpleObject);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
            // subjectID and practiceDate are taken from the clicked item and must be added before
            // execute sends the request.
            questionRequest.getParams().put("subjectID",
                    simpleObject.getSubjectId());
            questionRequest.getParams().put("practiceDate",
                    simpleObject.getPracticeDate());
            questionRequest.execute();
        } else {
            ToastUtil.showToast(getContext(), "请连接网络");
            // With no network, the list's pull-to-load is also switched off.
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // 初始化界面控件
        listView = (XListView) findView(R.id.mystateListView);// 动态列表
        nameTv = (TextView) findView(R.id.uname_tv);// 用户名
        unameLayout = (RelativeLayout) findView(R.id.uname_layout);// 用户昵称
        medalRecycler = (RecyclerView) findView(R.id.rclv_medal);// 勋章 recyclerview
        medalLayout = (RelativeLayout) findView(R.id.medal_layout);// 勋章布局
        ucardTv = (TextView) findView(R.id.ucard_tv);// 会员
        vipLayout = (RelativeLayout) findView(R.id.vipLayout);// vip布局
        ucardLayout = (RelativeLayout) findView(R.id.ucard_layout);// 会员布局
        levelTv = (TextView) findView(R.id.ulv_tv);// 等级
        addTv = (TextView) findView(R.id.add_tv);// 关注
        sideLayout = (RelativeLayout) findView(R.id.rl_side);// 等级布局
        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);// 底部布局
        sendMsgTv = (TextView) findView(R.id.sendmsg_tv);// 发送消息文本


        // The member badge starts hidden; bindUserInfo shows it only when the profile has a card
        // type.
        ucardTv.setVisibility(View.GONE);// 设置会员view隐藏
        // 是否显示vip布局
        if (AppPreferences.getInstance().isSiteGroupFive()) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }


        // 设置监听器
        bindClickListeners();
    }

    /**
     * 绑定控件点击监听器
     */
    private void bindClickListeners() {
        // 判断是否为自己的空间
        if (!AppState.getServerUrl().equals(userId)) {
            // The bottom layout is shown when userId differs from the value
            // AppState.getServerUrl() returns, and hidden when they match. A null userId counts as
            // different, so the layout shows.
            bottomLayout.setVisibility(View.VISIBLE);// 底部布局显示
        } else {
            bottomLayout.setVisibility(View.GONE);// 底部布局隐藏
        }
        // 设置监听器
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The follow, chat, title, member and grade actions each require
                // AppState.isSyncing() and otherwise show a login tip; only the medal link works
                // without it.
                if (AppState.isSyncing()) {
                    toggleFollow(followState);
                } else {
                    ToastUtil.showTip(context, "您尚未登录，请登录");
                }

            }
        });
        sendMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppState.isSyncing()) {
                    // followState 1 opens the C2C chat with false; any other state opens it with
                    // true.
                    if (followState == 1) {// 跳转聊天界面 未关注
                        ChatActivity.start(getContext(), userId, TIMConversationType.C2C, false);
                    } else {// 跳转聊天界面 已关注
                        ChatActivity.start(getContext(), userId, TIMConversationType.C2C, true);
                    }


                } else {
                    ToastUtil.showTip(context, "您尚未登录，请登录");
                }

            }
        });
        // 勋章跳转
        medalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startActivity(new Intent(context, InfoMedalActivity.class));
            }
        });

        // 点击称号跳转
        unameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppState.isSyncing()) {
                    // The title page URL is built from the NUMBERDETAIL type alone, with no user
                    // id added.
                    PersonalRequestType type = PersonalRequestType.NUMBERDETAIL;
                    String result = PersonalUrlBuilder.getInstance().buildUrl(type);
                    Intent intent = new Intent(context, MyInfoWebActhivity.class);
                    intent.putExtra("title", "称号");
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    ToastUtil.showTip(context, "您尚未登录，请登录");
                }

            }
        });
        // 点击会员跳转
        ucardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppState.isSyncing()) {
                    // The member and grade pages add as uid the same AppState.getServerUrl() value
                    // used in the own-profile check, not this profile's userId, and then build the
                    // URL from those params.
                    RequestParams param = PersonalRequestType.MUNBERCLUB;
                    param.addParam("uid", AppState.getServerUrl());
                    String result = PersonalUrlBuilder.getInstance().buildUrl(param);
                    Intent intent = new Intent(context, MyInfoWebActhivity.class);
                    intent.putExtra("title", "会员");
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    ToastUtil.showTip(context, "您尚未登录，请登录");
                }

            }
        });
        // 点击等级跳转
        sideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (AppState.isSyncing()) {
                    RequestParams param = PersonalRequestType.MUNBERGRADE;
                    param.addParam("uid", AppState.getServerUrl());
                    String result = PersonalUrlBuilder.getInstance().buildUrl(param);
                    Intent intent = new Intent(context, MyInfoWebActhivity.class);
                    intent.putExtra("title", "等级");
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    ToastUtil.showTip(context, "您尚未登录，请登录");
                }
            }
        });
    }

    /**
     * 绑定个人信息
     */
    public void bindUserInfo() {
        // Needs a non-null userInfo, which setUserInfo checks first. A name that is empty or the
        // literal text "null" leaves the previous text in place.
        if (StringUtil.isNotEmpty(userInfo.getUserName())
                && !"null".equals(userInfo.getUserName())) {// 如果有用户名显示，没有不显示
            nameTv.setText(userInfo.getUserName());
        }
        if (StringUtil.isNotEmpty(userInfo.getLevel())) {// 等级
            // A level of "5" shows as "LV5" on the grade background.
            levelTv.setText("LV" + userInfo.getLevel());
            levelTv.setBackgroundResource(R.drawable.grade_bg_shape);
        }
        String ucardType = userInfo.getCardType();
        if (StringUtil.isNotEmpty(ucardType)) {// 会员
            ucardTv.setVisibility(View.VISIBLE);
            // Card type "0" shows a text label, and "1" to "3" each set a different badge
            // background. Any other non-empty value leaves the badge visible but unchanged.
            if ("0".equals(ucardType)) {// 普通会员
                ucardTv.setText("普通会员");
            } else if ("1".equals(ucardType)) {
                ucardTv.setBackgroundResource(R.drawable.wd_img_v_yk);
            } else if ("2".equals(ucardType)) {
                ucardTv.setBackgroundResource(R.drawable.wd_img_v_jk);
            } else if ("3".equals(ucardType)) {
                ucardTv.setBackgroundResource(R.drawable.wd_img_v_bjk);
            }
        } else {
            ucardTv.setVisibility(View.GONE);
        }
    }

    /**
     * 加载勋章
     */
    private void initMedalList() {
        // The medal adapter is built only once, from the first profile that has a medal list, so
        // later profiles do not replace the medals.
        if (medalAdapter == null && userInfo != null && userInfo.getMedalList() != null) {
            // 创建adapter
            medalAdapter = new MedalAdapter(context, userInfo.getMedalList());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            medalRecycler.setLayoutManager(layoutManager);
            medalRecycler.setAdapter(medalAdapter);
            // adapter中的点击事件
            medalAdapter.setOnItemClickListener(new MedalAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View v, int position) {
                    // Every medal, whatever its position, opens the same medal screen.
                    startActivity(new Intent(context, InfoMedalActivity.class));
                }
            });
        }
    }

    /**
     * 设置用户信息
     *
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserProfile userInfo) {
        // Stores the profile even when it is null, but binds only a non-null one. The view fields
        // it writes are set in initViews, so it must run after that; setHomeInfo covers earlier
        // calls.
        this.userInfo = userInfo;
        if (userInfo != null) {
            // 个人信息
            bindUserInfo();
            // 勋章列表
            initMedalList();
        }
    }

    /** 个人信息由所在页面取得后交给本页 */
    public void setHomeInfo(UserProfile userInfo) {
        // nameTv is set in initViews, so null here means the views are not built yet. The profile
        // is only stored, and onInitView binds it later.
        if (nameTv == null) {
            this.userInfo = userInfo; // 视图建好时再显示
            return;
        }
        setUserInfo(userInfo);
    }

    /** 从第一页重新加载动态 */
    public void refresh() {
        // Resets paging so that the next response replaces dynamics instead of appending to it.
        pageNum = 1;
        pageMode = 0;
        loadMyState();
    }

    /**
     * 获取用户动态
     */
    public void loadMyState() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // start carries pageNum and uid carries the profile owner. Each load also re-checks
            // follow status, so followState is refreshed with every page.
            RequestParams params = PersonalRequestType.MYSTATE_URL;
            params.addParam("start", String.valueOf(pageNum));
            params.addParam("uid", userId);
            MyStateRequest<S> myStateReq = new MyStateRequest<S>(
                    params, this);
            myStateReq.execute();
            // 检查是否被关注
            checkFollowed(userId);
        } else {
            hideLoading();
            ToastUtil.showToast(getContext(), "请连接网络");
        }
    }

    /**
     * 检查用户是否被关注
     *
     * @param id
     */
    private void checkFollowed(String id) {
        // On success the first data item is read as GsonCommonRes. Code 1 sets followState to 1
        // with "+ 关注", code 2 sets it to 2 with "已关注", and any other code only logs and keeps the
        // current state. A failed response changes nothing.
        FollowApi.checkFollow(id, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> response) {
                if (response.isSuccess()) {
                    GsonCommonRes commonRes = (GsonCommonRes) response.getData().get(0);
                    if (commonRes.getCode() == 1) {
                        followState = commonRes.getCode();
                        addTv.setText("+ 关注");
                    } else if (commonRes.getCode() == 2) {
                        followState = commonRes.getCode();
                        addTv.setText("已关注");
                        Logger.info(TAG, "checkIsFollowed.buildDataCallBack: " + "该用户已经被关注，无需再调用关注接口");
                    } else {
                        Logger.info(TAG, "checkIsFollowed.buildDataCallBack: " + "接口请求失败, msg : " + (commonRes.getMsg() == null ? "is null" : commonRes.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * 显示动态列表
     */
    private void showDynamics(List<CommentAndPraise> articles) {
        // Created on the first page with the dynamics list and mode "3", and registers this
        // fragment for daily-practice clicks. Later pages change that same list, so notifying is
        // enough.
        if (adapter == null) {
            adapter = new MessageAdapter(getContext(), articles, "3");
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注或取消关注
     */
    private void toggleFollow(int state) {
        // Sends the current followState. On success with code 1 the local state flips, from 1 to 2
        // with "已关注" or from 2 to 1 with "+ 关注". A success with another code changes nothing and
        // shows no toast, while a failure toasts "操作失败".
        FollowApi.addFollow(state, userId, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> response) {
                if (response.isSuccess()) {
                    if (((GsonCommonRes) response.getData().get(0)).getCode() == 1) {
                        if (followState == 1) {
                            Toast.makeText(ModelApplication.getAppContext(), "添加关注成功", Toast.LENGTH_SHORT).show();
                            followState = 2;
                            addTv.setText("已关注");
                        } else {
                            followState = 1;
                            addTv.setText("+ 关注");
                            Toast.makeText(ModelApplication.getAppContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(ModelApplication.getAppContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResponse(ApiResponse<S> response) {
        // The loading, refresh and load-more indicators are stopped before the result is checked,
        // so they also end on failure.
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (response.isSuccess()) {
            List<S> mystateList = response.getData();
            if (mystateList != null && mystateList.size() > 0) {
                // 加载更多
                if (pageMode == 1) {
                    // Append mode keeps earlier pages; otherwise the list is cleared first, so a
                    // refresh shows only the new first page.
                    dynamics.addAll((List<CommentAndPraise>) mystateList);
                } else {
                    dynamics.clear();
                    dynamics.addAll((List<CommentAndPraise>) mystateList);
                }
                // 展示动态列表
                showDynamics(dynamics);
                // 如果返回的数据小于分页的配置数 则说明没有更多数据
                if (mystateList.size() < pageSize) {
                    listView.setFootText("数据已加载完成");
                } else {
                    listView.setPullLoadEnable(true);
                }
            } else {// 返回数据小于1
                // An empty page means either the user has no posts at all or the last page was
                // already shown; which footer appears depends on whether dynamics holds anything.
                if (dynamics.size() < 1) {
                    listView.setFootText("暂无相关动态");
                } else {
                    listView.setFootText("数据已加载完成");
                }
            }
        } else {
            // On failure the list shown stays as it was.
            ToastUtil.showToast(getContext(), "获取失败");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is cached for the click handlers and the medal adapter.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
