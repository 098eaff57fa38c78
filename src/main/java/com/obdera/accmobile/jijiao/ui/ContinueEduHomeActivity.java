/*
 * Shows the continuing-education home screen. It is a pull-to-refresh list of columns fetched from
 * the server, or read from a local cache when offline or when the request fails, sorted by sort
 * index. A header above the columns lists the login accounts stored through LocalDataDao. The
 * header and its account list are built only when the first column list is shown, so the account
 * code and onResume check for a null list view first. Tapping an account logs in again by uid when
 * online, or opens its subjects from stored data when offline; both paths save the user into
 * UserPrefs and AppConfig before starting SubjectActivity.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenu;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuCreator;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuItem;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuListView;
import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.holder.HomeItemViewHolder;
import com.obdera.accmobile.jijiao.adapter.CourseEditAdapter;
import com.obdera.accmobile.jijiao.adapter.CourseRecyclerAdapter;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.net.api.ApiAction;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.util.ErrorToast;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 会计继续教育主页面
 *
 */

public class ContinueEduHomeActivity<S> extends BaseModelFragmentActivity {
    private LinearLayout addAccountView;
    private SwipeMenuListView accountListView;
    private CourseEditAdapter accountAdapter;
    private LRecyclerView recyclerView;
    /**
     * Backing list shared with courseAdapter. showItems replaces its contents in place, so the
     * adapter shows them after notifyDataSetChanged.
     */
    private List<ColumnBean> items = new ArrayList<>();
    /**
     * Values passed as the load type: firstType for the initial load, secondType for
     * pull-to-refresh and cache reads.
     */
    private final int firstType = 0, secondType = 1;
    /**
     * True while the title button reads 完成. onResume and removing the last account reset it to
     * false.
     */
    private boolean editMode;
    private ArrayList<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Built once, on the first loginAccount call. Its callback and driverId param are reused, and
     * only uid is replaced on each call.
     */
    private ApiRequest<S> loginRequest;
    /**
     * Key under which the home column cache is read from LocalDataDao.
     */
    private String pageName = "continueEduHome";
    private LRecyclerViewAdapter lRecyclerAdapter;
    private CourseRecyclerAdapter courseAdapter;
    /**
     * Created once and re-executed on later loads, so its callback keeps the type captured by the
     * first loadDisplayItems call.
     */
    private ApiRequest<S> displayItemRequest;
    /**
     * Set when a login returns code -2. It is passed to RegionActivity as isAddJiJiao when the
     * add-account header is tapped.
     */
    private boolean addJiJiao = false;


    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        titleBar.getTitleView().setText("会计继续教育");
        titleBar.getRightButton().setText("编辑");
        recyclerView = (LRecyclerView) findViewById(R.id.lrlv_recomment_list);
        setupRecyclerView();
        // Initial fetch. The header with the account list exists only after this load shows its
        // columns.
        loadDisplayItems(firstType);
        recyclerView.setOnRefreshListener(new com.github.jdsjlzx.interfaces.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the columns. Once the adapter exists, showItems or loadCachedItems ends
                // the refresh with refreshComplete.
                loadDisplayItems(secondType);
            }
        });

    }

    @Override
    protected void setListeners() {
        //返回
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        //编辑
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                selectedFlags.clear();
                // Leaving edit mode clears the edit flag on every stored account, and entering it
                // sets the flag on all of them, via setAllSelected.
                if (editMode) {
                    titleBar.getRightButton().setText("编辑");
                    editMode = false;
                    setAllSelected(false, selectedFlags);
                } else {
                    titleBar.getRightButton().setText("完成");
                    editMode = true;
                    setAllSelected(true, selectedFlags);
                }
            }
        });
    }

    @Override
    protected void updateUI() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the header reflects the accounts currently stored.
        List<CwareDetail> accounts = LocalDataDao.getLoginAccounts();
        if (accounts != null && accounts.size() != 0) {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            // accountListView is null until initAdapters has inflated the header, so nothing is
            // bound before the first column list is shown. Resuming also always leaves edit mode.
            if (accountAdapter == null && accountListView != null) {
                editMode = false;
                titleBar.getRightButton().setText("编辑");
                accountAdapter = new CourseEditAdapter(this, accounts);
                accountListView.setVisibility(View.VISIBLE);
                accountListView.setAdapter(accountAdapter);
                bindRemoveListener();
            } else if (accountListView != null) {
                accountListView.setVisibility(View.VISIBLE);
                accountAdapter.updateItems(accounts);
                editMode = false;
                titleBar.getRightButton().setText("编辑");

            }
        } else {
            // No stored accounts: the edit button and the list are both hidden.
            titleBar.getRightButton().setVisibility(View.GONE);
            if (accountListView != null) {
                accountListView.setVisibility(View.GONE);
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小，该信息被用于自身的优化
        recyclerView.setPullRefreshEnabled(true);//是否启用下拉刷新功能
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.ji_activity_continue_edu_home);
    }

    /**
     * 加载显示项，无网络或请求失败时读取缓存
     */
    private void loadDisplayItems(final int type) {
        // Offline skips the request and falls back to the cached columns.
        if (NetworkUtil.isConnected(this)) {
            loadingView.show();
            if (displayItemRequest == null) {
                displayItemRequest = new ApiRequest<S>(ApiAction.GET_ESSEL_DISPLAY_ITEM, new ResponseCallback<S>() {
                    @Override
                    public void onResponse(ApiResponse<S> r) {
                        loadingView.hide();
                        // A success passes the raw result to showItems; a failure response reads
                        // the cache instead.
                        if (r.isSuccess()) {
                            List list = r.getResult();
                            showItems(list, type);
                        } else {
                            loadCachedItems(false, secondType);
                        }
                    }
                });
            }
            displayItemRequest.execute();
        } else {
            loadCachedItems(false, secondType);
        }
    }

    /**
     * 登录继续教育账户
     *
     * @param type 为0时登录成功后显示账户列表
     * @param uid  同步账户时的uid
     */
    private void loginAccount(final int type, String uid) {
        loadingView.show();
        if (loginRequest == null) {
            loginRequest = new ApiRequest<S>(ApiAction.JIXULOGIN, new ResponseCallback<S>() {
                @Override
                public void onResponse(ApiResponse<S> r) {
                    // An empty or null result only hides loading and redraws the stored account
                    // list.
                    List<S> list = r.getResult();
                    if (list == null || list.size() == 0) {
                        loadingView.hide();
                        showAccounts();

                        return;
                    }
                    CwareDetail detail = (CwareDetail) list.get(0);
                    if (detail == null) {
                        loadingView.hide();
                        showAccounts();
                    } else {
                        if (detail.getCode() != 0) {
                            // Code -2 still shows the server message, but is remembered so the
                            // add-account screen opens with isAddJiJiao true.
                            if (detail.getCode() == -2) {
                                addJiJiao = true;
                            }

                            ErrorToast.show(ContinueEduHomeActivity.this, detail.getMsg());
                            loadingView.hide();
                            showAccounts();
                        } else {
                            // Access is granted when the area id is "1", or when both the auth and
                            // active flags are 1. For example, area "5" with authFlag 1 and
                            // activeFlag 0 falls to the error toast below.
                            if ("1".equals(detail.getAreaId()) || (detail.getAuthFlag() == 1 && detail.getActiveFlag() == 1)) {
                                // Stores the server URL under a key built from itself.
                                // loadAccounts compares the two to skip this login on later
                                // visits.
                                getSharedPreferences("loginInfo", MODE_PRIVATE).edit()
                                        .putString("ji_" + AppState.getServerUrl(),
                                                AppState.getServerUrl()).commit();
                                //有权限
                                detail.setPublishDate(DateUtil.format(new Date()));
                                // Accounts are keyed by uid plus parentId, so a repeat login
                                // updates the stored row instead of adding a second one.
                                if (!LocalDataDao.hasLoginAccount(String.valueOf(detail.getUid()), String.valueOf(detail.getParentId())))
                                {
                                    LocalDataDao.insertLoginAccount(detail);
                                } else {
                                    LocalDataDao.updateLoginAccount(detail);
                                }
                                saveCwareAndUser(detail);
                                // Only type 0 hides the loading view and redraws the account list
                                // here.
                                if (type == 0) {
                                    loadingView.hide();
                                    showAccounts();
                                }
                            } else {
                                ErrorToast.show(ContinueEduHomeActivity.this, detail.getMsg());
                                loadingView.hide();
                                showAccounts();
                            }
                        }
                    }
                }
            });
            // Added only when the request is first built, so the device id set then is reused for
            // later calls.
            loginRequest.getParams().put("driverId", DeviceUtil.getDeviceId(this));
        }
        loginRequest.getParams().put("uid", uid);
        loginRequest.execute();
    }

    /**
     * 保存考试科目，用户信息
     */
    private void saveCwareAndUser(CwareDetail detail) {
        AppConfig.getInstance().setLogin(true);
        //保存用户偏好
        saveUserPrefs(String.valueOf(detail.getUid()), String.valueOf(detail.getUserName()), String.valueOf(detail.getParentId()), String.valueOf(detail.getAgentId()));
        // Reads the agent id that saveUserPrefs has just stored, so it must run after that call.
        AppConfig.getInstance().saveSubjects(UserPrefs.getAgentId(), false);
    }

    /**
     * 保存用户偏好
     *
     * @param uid
     * @param userName
     * @param areaid
     * @param agentid
     */

    private void saveUserPrefs(String uid, String userName, String areaid, String agentid) {
        // The same four values go to both UserPrefs and AppConfig so the two stores agree.
        // saveCwareAndUser passes the account's parentId as the area id.
        UserPrefs.setUid(uid);
        UserPrefs.setAreaId(areaid);
        UserPrefs.setAgentId(agentid);
        UserPrefs.setUserName(userName);

        AppConfig.getInstance().setUid(uid);
        AppConfig.getInstance().setAreaId(areaid);
        AppConfig.getInstance().setUserName(userName);
        AppConfig.getInstance().setAgentId(agentid);
    }

    /**
     * 已登录账户列表
     */
    private void showAccounts() {
        List<CwareDetail> accounts = LocalDataDao.getLoginAccounts();
        // With no accounts only the edit button is hidden; the list's visibility is left as it
        // was.
        if (accounts == null || accounts.size() == 0) {
            titleBar.getRightButton().setVisibility(View.GONE);
            return;
        }
        // Uses accountListView, so this relies on initAdapters having run. The adapter is created
        // once and reused afterwards, and the remove listener is bound again each time.
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        accountListView.setVisibility(View.VISIBLE);
        if (accountAdapter == null) {
            accountAdapter = new CourseEditAdapter(this, accounts);
        }
        accountListView.setAdapter(accountAdapter);
        bindRemoveListener();
    }

    /**
     * 排序并显示栏目，为空时读取缓存
     */
    private void showItems(List<ColumnBean> columnBeanList, int type) {

        if (columnBeanList != null && columnBeanList.size() > 0) {
            // Ascending by sort index: indexes 3, 1, 2 come out as 1, 2, 3.
            Collections.sort(columnBeanList, new Comparator<ColumnBean>() {
                @Override
                public int compare(ColumnBean o1, ColumnBean o2) {
                    return o1.getSortIndex() - o2.getSortIndex();
                }
            });
            items.clear();
            items.addAll(columnBeanList);
        } else {
            // A null or empty server list falls back to the cache. That call re-enters showItems
            // only with a non-empty cached list, so it nests at most one level.
            loadCachedItems(false, secondType);
        }

        // The first display builds the adapters and the header. Later displays end any pending
        // pull-to-refresh and redraw from items.
        if (lRecyclerAdapter == null) {
            initAdapters(type);
        } else {
            recyclerView.refreshComplete(items.size());
            lRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void loadCachedItems(boolean isCached, int secondType) {
        HomeItemStore homeItemStore = new HomeItemStore<>();
        // LocalDataDao supplies the raw cache for pageName, and HomeItemStore parses it into
        // columns.
        List<ColumnBean> cache = homeItemStore.parseItems(LocalDataDao.getHomeCache(pageName));
        // An empty or unreadable cache leaves the columns as they are; a pending refresh is ended.
        if (cache == null || cache.size() == 0) {
            if (lRecyclerAdapter != null) {
                recyclerView.refreshComplete(items.size());
            }
            return;
        }
        // Cached columns go through the same sort-and-display path as server data.
        showItems(cache, secondType);
    }

    private void setAllSelected(boolean selected, ArrayList<Boolean> selectedFlags) {
        if (accountAdapter != null) {
            // The edit flags are set on the list just read from LocalDataDao and then handed to
            // the adapter. With no adapter or no accounts, nothing changes.
            List<CwareDetail> cwares = LocalDataDao.getLoginAccounts();
            if (cwares == null || cwares.size() <= 0) {
                return;
            }
            for (int i = 0; i < cwares.size(); i++) {
                cwares.get(i).setEdit(selected);
            }
            accountAdapter.updateItems(cwares);
        }
    }

    private void bindRemoveListener() {
        if (accountAdapter != null) {
            accountAdapter.setRemoveListener(new CourseEditAdapter.OnItemRemoveListener() {
                @Override
                public void onRemove(int position, ImageView imageView) {
                    // The position indexes a fresh read of the stored accounts, so it relies on
                    // that order matching the adapter's rows.
                    List<CwareDetail> cwareDetailList = LocalDataDao.getLoginAccounts();
                    LocalDataDao.deleteLoginAccount(String.valueOf(cwareDetailList.get(position).getUid()), String.valueOf(cwareDetailList.get(position).getParentId()));
                    List<CwareDetail> cwares = LocalDataDao.getLoginAccounts();
                    // Removing the last account also leaves edit mode and hides the edit button
                    // and the list.
                    if (cwares == null || cwares.size() == 0) {
                        accountListView.setVisibility(View.GONE);
                        titleBar.getRightButton().setText("编辑");
                        editMode = false;
                        titleBar.getRightButton().setVisibility(View.GONE);
                        return;
                    }
                    // The remaining rows are all redrawn with their edit flag set.
                    for (int i = 0; i < cwares.size(); i++) {
                        cwares.get(i).setEdit(true);
                    }
                    accountAdapter.updateItems(cwares);
                }
            });
        }
    }

    private void initAdapters(int type) {
        // courseAdapter wraps the shared items list, and LRecyclerViewAdapter adds the header and
        // footer around it.
        courseAdapter = new CourseRecyclerAdapter(new HomeItemViewHolder(), items);
        lRecyclerAdapter = new LRecyclerViewAdapter(courseAdapter);

        //HeaderView
        View headerView = View.inflate(this, R.layout.ji_headerview_layout, null);
        // The add-account view and the account list live in the header, so they exist only after
        // this method runs.
        addAccountView = (LinearLayout) headerView.findViewById(R.id.continue_tv_addAccount);
        accountListView = (SwipeMenuListView) headerView
                .findViewById(R.id.continue_Account_recyclerview);
        lRecyclerAdapter.addHeaderView(headerView);
        //Footer
        View footer = LayoutInflater.from(this).inflate(R.layout.home_adver_layout, recyclerView, false);
        lRecyclerAdapter.addFooterView(footer);
        //添加
        recyclerView.setAdapter(lRecyclerAdapter);


        // Called after the header is attached, because showAccounts and setupSwipeMenu use
        // accountListView.
        loadAccounts();
        //添加账户
        addAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Bundle mbundle = new Bundle();
                mbundle.putBoolean("isAddJiJiao", addJiJiao);
                Intent intent = new Intent(ContinueEduHomeActivity.this, RegionActivity.class);
                intent.putExtras(mbundle);
                startActivity(intent);
            }
        });
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // Online, the account is checked with the server again by uid. Offline, its stored
                // details open the subjects directly.
                List<CwareDetail> cwareDetailList = LocalDataDao.getLoginAccounts();
                if (NetworkUtil.isConnected(ContinueEduHomeActivity.this)) {
                    loginByUid(cwareDetailList.get(position).getUid());
                } else {
                    openSubject(cwareDetailList.get(position));
                }
            }
        });
    }

    /**
     * 根据uid登录获取CwareDetail
     *
     * @param uid
     */
    private void loginByUid(int uid) {
        // Builds a new request on each call and shows no loading view. A null or empty result ends
        // silently.
        ApiRequest<S> request = new ApiRequest<S>(ApiAction.JIXULOGIN, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> r) {
                List<S> list = r.getResult();
                if (list == null || list.size() == 0) {
                    return;
                }
                CwareDetail detail = (CwareDetail) list.get(0);
                if (detail == null) {
                    return;
                }
                if (detail.getCode() != 0) {
                    ErrorToast.show(ContinueEduHomeActivity.this, detail.getMsg());
                } else {
                    // Same access rule as loginAccount: area id "1", or the auth and active flags
                    // both 1.
                    if ("1".equals(detail.getAreaId()) || (detail.getAuthFlag() == 1 && detail.getActiveFlag() == 1)) {
                        //有权限
                        detail.setPublishDate(DateUtil.format(new Date()));
                        if (!LocalDataDao.hasLoginAccount(String.valueOf(detail.getUid()), String.valueOf(detail.getParentId()))) {
                            LocalDataDao.insertLoginAccount(detail);
                        } else {
                            LocalDataDao.updateLoginAccount(detail);
                        }
                        // Unlike loginAccount, this does not write the loginInfo preference; it
                        // goes straight to the subjects.
                        openSubject(detail);
                    } else {
                        ErrorToast.show(ContinueEduHomeActivity.this, detail.getMsg());
                    }
                }
            }
        });
        request.getParams().put("driverId", DeviceUtil.getDeviceId(this));
        request.getParams().put("uid", String.valueOf(uid));
        request.execute();
    }

    /**
     * 进入科目
     *
     * @param detail CwareDetail详情
     */
    private void openSubject(CwareDetail detail) {
        // Saves the account into UserPrefs and AppConfig and records its login time before leaving
        // the screen.
        saveCwareAndUser(detail);
        LocalDataDao.updateLoginTime(String.valueOf(detail.getUid()));
        Region region = new Region();
        region.setParentId(String.valueOf(detail.getParentId()));
        region.setOpenAllFuncs(String.valueOf(detail.getOpenAllFuncs()));
        region.setLockScreenSecond(String.valueOf(detail.getLockScreenSecond()));
        region.setExam(detail.getExam());
        // The response code is carried as the simulation value. It is 0 on the loginByUid path,
        // while the offline path passes whatever the stored account holds.
        region.setSimulation(String.valueOf(detail.getCode()));
        region.setId(String.valueOf(detail.getAgentId()));
        region.setAreaId(detail.getAreaId());
        // The video URL goes in the title field, and agentId goes in as the region id.
        region.setTitle(detail.getVideoUrl());

        Bundle bundle = new Bundle();
        // SubjectActivity receives everything as a serialized Region under the key "region".
        bundle.putSerializable("region", region);
        Intent intent = new Intent(ContinueEduHomeActivity.this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 已登录账户的滑动删除菜单
     */
    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The only menu item, so case 0 in the click handler below is this delete entry.
                SwipeMenuItem deleteItem = new SwipeMenuItem(ContinueEduHomeActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(180);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        accountListView.setMenuCreator(creator);
        accountListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                List<CwareDetail> cwareDetailList = LocalDataDao.getLoginAccounts();
                switch (index) {
                    case 0:
                        // Deletes by the uid and parentId of the account at the swiped position in
                        // a fresh read of the store.
                        LocalDataDao.deleteLoginAccount(String.valueOf(cwareDetailList.get(position).getUid()), String.valueOf(cwareDetailList.get(position).getParentId()));
                        List<CwareDetail> cwares = LocalDataDao.getLoginAccounts();
                        // In edit mode the remaining rows keep their edit flag set, and removing
                        // the last account also leaves edit mode.
                        if (editMode) {
                            if (cwares == null || cwares.size() == 0) {
                                accountListView.setVisibility(View.GONE);
                                titleBar.getRightButton().setText("编辑");
                                editMode = false;
                                titleBar.getRightButton().setVisibility(View.GONE);
                                break;
                            }
                            for (int i = 0; i < cwares.size(); i++) {
                                cwares.get(i).setEdit(true);
                            }
                            accountAdapter.updateItems(cwares);
                        } else {
                            // Outside edit mode only the visibility and the rows change.
                            if (cwares == null || cwares.size() == 0) {
                                accountListView.setVisibility(View.GONE);
                                titleBar.getRightButton().setVisibility(View.GONE);
                                break;
                            }
                            accountAdapter.updateItems(cwares);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void loadAccounts() {
        // 不同步账户时直接显示本地账户
        if (!AppState.isSyncing()) {
            showAccounts();
            setupSwipeMenu();
            return;
        }
        if (NetworkUtil.isConnected(this)) {
            SharedPreferences prefs = getSharedPreferences("loginInfo",
                    MODE_PRIVATE);
            // loginAccount writes the server URL here after a granted login. A missing entry reads
            // as "uid", so a first visit logs in, passing the server URL as the uid.
            String accountUid = prefs.getString("ji_" + AppState.getServerUrl(), "uid");
            if (!TextUtils.equals(accountUid, AppState.getServerUrl())) {
                loginAccount(0, AppState.getServerUrl());
            } else {
                showAccounts();
            }
        } else {
            showAccounts();
        }
        // The swipe menu is attached on each syncing path, after the accounts are shown or the
        // login is started.
        setupSwipeMenu();
    }
}
