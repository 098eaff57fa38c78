/*
 * Shows an expandable list of provinces and their regions, taken from a remote XML request when
 * the device is online and from LocalDataDao otherwise, and expands the province whose name
 * appears in the city reported by the location listener. readIntentExtras starts location. A
 * location fix, loadData, pull-to-refresh or the GPS settings result then calls loadRegions or
 * loadLocalRegions, and both end in showGroups. The provinces field is shared by the location
 * listener, the side bar and onActivityResult, which redraw the list instead of reloading it when
 * it is already filled. Picking a region goes through regionCallback, which opens LoginActivity
 * or, for a logged-in user adding an account, chains requestAddUser, requestContinueLogin and
 * enterSubject to store the account and open SubjectActivity.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.RegionAdapter;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.SubjectGroup;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.net.HistoryXmlBuilder;
import com.obdera.accmobile.jijiao.net.RegionCallback;
import com.obdera.accmobile.jijiao.net.api.ApiAction;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.net.request.ApiRequestBase;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.util.DateUtils;
import com.obdera.accmobile.jijiao.util.ErrorToast;
import com.obdera.accmobile.jijiao.util.LocationHelper;
import com.obdera.accmobile.jijiao.view.ExamDialog;
import com.obdera.accmobile.jijiao.view.GpsPromptDialog;
import com.obdera.accmobile.jijiao.view.LoadError;
import com.obdera.accmobile.jijiao.view.SideBar;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择页面
 */
public class RegionActivity<S> extends BaseModelActivity implements EListView.OnRefreshListener
{
    /**
     * Latest fix handed to locationListener; it is null when the callback receives none.
     */
    private BDLocation currentLocation;
    private EListView regionList; // 地区列表
    private LoadError loadError; // 提示视图

    /**
     * Read from the "isAddJiJiao" extra with a default of false. Only when it is true can
     * regionCallback offer to reuse the logged-in account.
     */
    private boolean addJiJiao;// 是否主开添加数据
    private LocationHelper locationHelper;
    /**
     * Built on first use in requestAddUser and kept for later calls, so its callback is created
     * once.
     */
    private ApiRequestBase<S> addUserRequest;
    private RegionAdapter adapter;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Starts empty and is replaced by the server or local list. A non-empty list tells the
     * location listener and onActivityResult to redraw rather than request again.
     */
    private List<SubjectGroup> provinces = new ArrayList<SubjectGroup>();
    /**
     * Starts empty, so no province is expanded until a location with a city arrives. showGroups
     * tests it with contains against each province name.
     */
    private String cityName = "";
    /**
     * Static, so a value set through setProvince is shared by every instance. openLoginActivity
     * passes it to LoginActivity as the "province" extra.
     */
    private static SubjectGroup province;

    public static void setProvince(SubjectGroup province)
    {
        RegionActivity.province = province;
    }

    /**
     * A null location is only logged. An empty city shows a toast and stops the helper. A usable
     * city either redraws the loaded list so the matching province expands, or loads regions from
     * the network or local storage.
     */
    private BDLocationListener locationListener = new BDLocationListener()
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            currentLocation = location;
            if (currentLocation != null)
            {
                cityName = currentLocation.i();
                if (cityName != null && !cityName.equals(""))
                {
                    if (provinces != null && !provinces.isEmpty())
                    {
                        // The list arrived before the location, so it is drawn again now that
                        // cityName is known.
                        showGroups(provinces);
                    }
                    else
                    {
                        if (NetworkUtil.isConnected(RegionActivity.this))
                        {
                            // 获取指定区域
                            loadRegions(false);
                        }
                        else
                        {
                            loadLocalRegions();
                        }
                    }
                }
                else
                {
                    ToastUtil.show(context, "获取位置信息失败");
                    locationHelper.stop();
                }
            }
            else
            {
                Logger.warn(TAG, "获取位置信息失败");
            }
        }

    };
    /**
     * Handed to RegionAdapter in showGroups and called with the region the user taps.
     */
    private RegionCallback<Region> regionCallback = new RegionCallback<Region>()
    {

        @Override
        public void onRegion(final Region region)
        {

            // All four checks must pass: add mode, account flag "1", open flag "1" and a logged-in
            // user. Comparing with "1".equals keeps null flags from throwing. Any failure goes
            // straight to the ordinary login page.
            if (addJiJiao && "1".equals(region.getAccountFlag()) && "1".equals(region.getOpenFlag())
                    && AppState.isLogin())
            {
                final ExamDialog dialog = new ExamDialog(context);
                dialog.show();
                ExamDialog.ExamDialogViews views = dialog.getViews();
                views.messageView.setText("你是否要使用网校账号进入继续教育？");
                views.noButton.setText("否");
                views.yesButton.setText("是");
                // "No" falls back to the ordinary login page for this region. "Yes" asks the
                // server to attach the current account to the region.
                views.noButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        ViewClickTracker.onClick(v);
                        dialog.cancel();
                        openLoginActivity(region);
                    }
                });
                views.yesButton.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        ViewClickTracker.onClick(v);
                        dialog.cancel();
                        requestAddUser(region);
                    }
                });
            }
            else
            {
                openLoginActivity(region);
            }
        }
    };

    /** 主动添加用户 */
    private void requestAddUser(final Region region)
    {
        // Created only once. Later calls reuse the same callback and only change the parameters.
        if (addUserRequest == null)
        {
            addUserRequest = new ApiRequestBase<S>(ApiAction.ADD_USER,
                    new ResponseCallback<S>()
                    {

                        @Override
                        public void onResponse(ApiResponse response)
                        {
                            loadingHelper.hideLoading();
                            if (response.isSuccess())
                            {
                                // Data is read as strings, with index 0 as a flag and index 1 as a
                                // message. For ["1", …] the login is continued with the current
                                // uid. For ["0", "msg"] only "msg" is shown.
                                List<String> list = response.getData();
                                if ("1".equals(list.get(0)))
                                {
                                    requestContinueLogin(AppState.getUid());
                                }
                                else
                                {
                                    ToastUtil.show(context, list.get(1));
                                }
                            }
                            else
                            {
                                ToastUtil.show(context, "进入失败");
                            }
                        }

                    });
        }
        // Put on every call, as the request is kept: each region sends its own area id.
        addUserRequest.getParams().put("areaId", region.getAreaId());
        // Member id and uid come from the logged-in state, so the server can attach that account
        // to the region.
        addUserRequest.getParams().put("memberId", AppState.getMemberId());
        addUserRequest.getParams().put("uid", AppState.getUid());
        addUserRequest.execute();
    }

    // 从网校过来获取用户信息
    private void requestContinueLogin(String uid)
    {
        // Requests the account details for a uid together with the device id. The first element of
        // the response is cast to CwareDetail.
        ApiRequest<S> request = new ApiRequest<S>(
                ApiAction.JIXULOGIN, new ResponseCallback<S>()
                {
                    @Override
                    public void onResponse(ApiResponse<S> response)
                    {
                        List<S> list = response.getData();
                        if (list != null && list.size() != 0)
                        {
                            CwareDetail detail = (CwareDetail) list.get(0);
                            if (detail != null)
                            {
                                // A non-zero code means the server refused, and its message is
                                // shown.
                                if (detail.getCode() != 0)
                                {
                                    ErrorToast.show(RegionActivity.this,
                                            detail.getMessage());
                                }
                                else
                                {
                                    // Entry is allowed when the account flag is "1" or when the
                                    // course is both bought and open. For example, a flag of "0"
                                    // with buy state 1 and open state 0 only shows the message.
                                    if ("1".equals(detail.getAccountFlag())
                                            || (detail.getBuyState() == 1 && detail
                                                    .getOpenState() == 1))
                                    {
                                        // Stamped with the current time before it is stored
                                        // locally.
                                        detail.setPublishDate(DateUtil
                                                .format(new Date()));
                                        // Insert-or-update keyed by uid and area id as strings, so
                                        // repeated entries refresh one stored account instead of
                                        // adding duplicates.
                                        if (!LocalDataDao
                                                .hasLoginAccount(String.valueOf(detail.getUid()),
                                                        String.valueOf(detail
                                                                .getAreaId())))
                                        {
                                            LocalDataDao.insertLoginAccount(detail);
                                        }
                                        else
                                        {
                                            LocalDataDao.updateLoginAccount(detail);
                                        }
                                        enterSubject(detail);
                                    }
                                    else
                                    {
                                        ErrorToast.show(RegionActivity.this,
                                                detail.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });
        request.getParams().put("driverId", DeviceUtil.getDeviceId(this));
        request.getParams().put("uid", uid);
        request.execute();
    }

    /**
     * Writes the same four values to UserPrefs and AppConfig. In AppConfig the area id is stored
     * as the subject id.
     */
    private void saveLoginInfo(String uid, String name, String areaId,
            String agentId)
    {
        UserPrefs.setUid(uid);
        UserPrefs.setAreaId(areaId);
        UserPrefs.setAgentId(agentId);
        UserPrefs.setName(name);
        AppConfig.getInstance().setUid(uid);
        AppConfig.getInstance().setSubjectId(areaId);
        AppConfig.getInstance().setName(name);
        AppConfig.getInstance().setAgentId(agentId);
    }

    /**
     * Stores the login, records its time, then copies detail fields into a Region for
     * SubjectActivity. The mapping is area id to parent id, agent id to id, account flag to area
     * id and video URL to title.
     */
    private void enterSubject(CwareDetail detail)
    {
        markCourseOpened(detail);
        LocalDataDao.updateLoginTime(String.valueOf(detail.getUid()));
        Region region = new Region();
        region.setParentId(String.valueOf(detail.getAreaId()));
        region.setOpenAllFuncs(String.valueOf(detail.getOpenAllFuncs()));
        region.setLockScreenSecond(String.valueOf(detail.getLockScreenSecond()));

        region.setExam(detail.getExam());
        region.setSimulation(String.valueOf(detail.getStatus()));
        region.setId(String.valueOf(detail.getAgentId()));
        region.setAreaId(detail.getAccountFlag());
        region.setTitle(detail.getVideoUrl());
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        Intent intent = new Intent(RegionActivity.this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showGroups(List<SubjectGroup> provinces)
    {
        // Does nothing for an empty list or a missing context. Otherwise a fresh adapter is built
        // on each call.
        if (provinces != null && !provinces.isEmpty() && context != null)
        {
            loadingHelper.hideLoading();
            regionList.setVisibility(View.VISIBLE);
            adapter = new RegionAdapter(context, provinces, regionCallback);
            regionList.setAdapter(adapter);
            // Each province whose name is a substring of cityName is expanded and scrolled to. For
            // example, a cityName of "Jiangsu Nanjing" expands the group named "Jiangsu".
            for (int i = 0; i < adapter.getGroupCount(); i++)
            {
                if (cityName != null && cityName.contains(provinces.get(i).getName()))
                {
                    regionList.expandGroup(i);
                    regionList.setSelection(i);
                }
            }
            // Gives accordion behaviour, so opening one province collapses every other.
            regionList
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
                    {

                        @Override
                        public void onGroupExpand(int groupPosition)
                        {
                            for (int i = 0; i < adapter.getGroupCount(); i++)
                            {
                                if (groupPosition != i)
                                {
                                    regionList.collapseGroup(i);

                                }
                            }

                        }
                    });
        }
    }

    /** 处理地区数据的返回结果 */
    private void handleLoginResult(Map<String, Object> result)
    {
        // The code is compared with the string "0". A missing or different code falls back to the
        // locally stored list.
        if (result.get("code") != null && result.get("code").equals("0"))
        {
            provinces = (List<SubjectGroup>) result.get("groups");

            showGroups(provinces);
        }
        else
        {
            loadLocalRegions();
        }
    }

    /** 加载地区信息 */
    private void loadRegions(final boolean fromPullRefresh)
    {
    	// pkey is the MD5 of a fixed prefix joined with the same timestamp that is sent as ptime,
    	// so both must come from one sysTime value.
    	final Map<String, Object> params = new HashMap<String, Object>();
		String sysTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String pkey = Md5Util.md5("API_SALT" + sysTime);
		params.put("pkey", pkey);
		params.put("ptime", sysTime);
		String url = StringUtil.buildUrl("http://api.example/MobileApi/JxjyLogin/GetArea", params);
        // A pull refresh shows the list's own header spinner. Any other call shows the full
        // loading overlay, which showGroups later hides.
        if (fromPullRefresh)
        {
            regionList.startRefresh();
        }
        else
        {
            loadingHelper.showLoading();
        }
        System.out.println("url123================== = "+url);
        InputStreamRequest regionRequest = new InputStreamRequest(Request.Method.GET,
                url, new Response.Listener<InputStream>()
                {

                    @Override
                    public void onResponse(InputStream response)
                    {
                        // The header spinner is stopped on every response, even when the refresh
                        // came from the overlay path.
                        regionList.stopRefresh();
                        if (response != null)
                        {
                            // The parsed map carries "code" and "groups", which handleLoginResult
                            // reads. A null result or a null stream falls back to local data.
                            Map<String, Object> loginResult = HistoryXmlBuilder
                                    .parse(response);
                            if (loginResult != null)
                            {
                                Logger.info("info", "获取地区成功");
                                handleLoginResult(loginResult);
                            }
                            else
                            {
                                Logger.info("info", "获取地区失败");
                                loadLocalRegions();
                            }
                        }
                        else
                        {
                            Logger.info("info", "获取地区失败");
                            loadLocalRegions();
                        }

                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network errors are logged when a message exists, then handled like a bad
                        // response with the local list.
                        if (error != null && error.getMessage() != null)
                        {
                            Logger.error(TAG, error.getMessage());

                        }
                        Logger.info("info", "获取地区失败");
                        regionList.stopRefresh();
                        loadLocalRegions();
                    }
                });
        Logger.info(TAG, "getRegion = " + url);
        // Tagged with TAG, the same tag that initData cancels.
        BaseApplication.getInstance().addRequest(regionRequest, TAG);
    }

    private void markCourseOpened(CwareDetail detail)
    {
        // 记录该课程已经进入过的标记
        AppConfig.getInstance().setCourseOpened(true);
        saveLoginInfo(String.valueOf(detail.getUid()),
                String.valueOf(detail.getName()), String.valueOf(detail.getAreaId()),
                String.valueOf(detail.getAgentId()));
        // Copies the agent id just saved in UserPrefs back into AppConfig through the two-argument
        // setter.
        AppConfig.getInstance()
                .setAgentId(UserPrefs.getAgentId(), false);
    }

    // 进入登陆页面
    private void openLoginActivity(Region region)
    {
        // The agent id is stored before LoginActivity starts, so that page reads the chosen
        // region's agent.
        UserPrefs.setAgentId(region.getId());
        AppConfig.getInstance().setAgentId(region.getId());
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        bundle.putSerializable("province", province);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in,
                R.anim.ji_anim_left_out);
    }

    private void startLocation()
    {
        // The helper is created once and reused by later calls and by onActivityResult.
        if (locationHelper == null)
        {
            locationHelper = new LocationHelper(this);
        }
        // With GPS off, no listener is registered and the user is asked to turn it on instead.
        if (locationHelper.isGpsEnabled(context))
        {
            locationHelper.start();
            locationHelper.registerListener(locationListener);
        }
        else
        {

            showGpsDialog();
        }

    }

    /** 加载本地地区信息 */
    private void loadLocalRegions()
    {
        provinces = LocalDataDao.getProvinces();
        // An empty or missing local list shows the error view, whose retry button reloads.
        // Otherwise the list is drawn.
        if (provinces == null || provinces.isEmpty() || provinces.size() < 0)
        {
            loadError.setVisibility(View.VISIBLE);
            loadingHelper.hideLoading();
            regionList.setVisibility(View.GONE);
            loadError.setErrMessage("数据加载失败,请稍后重试");
        }
        else
        {
            showGroups(provinces);
        }
    }

    /** gps定位提示框 */
    private void showGpsDialog()
    {
        final GpsPromptDialog dialog = new GpsPromptDialog(context);
        dialog.setMessage("需要打开GPS定位，确定打开吗？").setPositiveButton("确定",
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ViewClickTracker.onClick(v);
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 2 is the one onActivityResult checks when the user returns
                        // from the settings screen.
                        startActivityForResult(intent, 2);
                        dialog.dismiss();
                    }
                }).show();
    }

    /** 刷新逻辑 */
    @Override
    public void onRefresh()
    {
        // Offline, the spinner is stopped at once and the stored list is shown instead.
        if (NetworkUtil.isConnected(context))
        {
            loadRegions(true);
        }
        else
        {
            regionList.stopRefresh();
            loadLocalRegions();
        }
    }

    /** 加载更多逻辑 */
    @Override
    public void onLoadMore()
    {

    }

    /** 初始化视图id */
    @Override
    protected void initViews()
    {
        regionList = (EListView) findViewById(R.id.regionList);
        loadError = (LoadError) findViewById(R.id.loaderrView);
        sideBar = (SideBar) findViewById(R.id.regon_sidebar);
        dialogText = (TextView) findViewById(R.id.regon_dialog);
        sideBar.setTextView(dialogText);
        titleBar.getTitleView().setText("地区选择");
        // Load-more is turned off, which is why onLoadMore has no body.
        regionList.setPullLoadEnable(false);
        titleBar.getRightButton().setVisibility(View.GONE);


    }

    /** 初始化监听器 */
    @Override
    protected void initListeners()
    {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        regionList.setRefreshListener(this, 9526);
        loadError.setRetryListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewClickTracker.onClick(v);
                // Retry works only while connected. Offline, the click leaves the error view in
                // place. Online, it restarts location and requests the list.
                if (NetworkUtil.isConnected(context))
                {
                    loadError.setVisibility(View.GONE);
                    startLocation();
                    loadRegions(false);
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(sideBarListener);
    }

    /**
     * Selects each province whose first letter equals the touched letter, and maps "#" to
     * provinces with an empty first letter. Other provinces are collapsed, and null letters are
     * skipped. Because the loop never stops early, the last match wins: for letters A, B, B,
     * touching B ends with position 2 selected.
     */
    private SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBar.OnTouchingLetterChangedListener()
    {

        @Override
        public void onTouchingLetterChanged(String s)
        {
            if (provinces != null)
            {
                for (int i = 0; i < provinces.size(); i++)
                {
                    SubjectGroup group = provinces.get(i);
                    if (group.getFirstLetter() != null)
                    {
                        if (s.equals(group.getFirstLetter()))
                        {
                            regionList.setSelection(i);
                        }
                        else if (group.getFirstLetter().equals("") && s.equals("#"))
                        {
                            regionList.setSelection(i);
                        }
                        else
                        {
                            regionList.collapseGroup(i);
                        }
                    }

                }
            }
        }
    };

    /** 读取当前activity的参数 */
    @Override
    protected void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // Location is started here so a fix can arrive while the list is loading.
        addJiJiao = bundle.getBoolean("isAddJiJiao", false);
        startLocation();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // On returning from the GPS settings, location starts if GPS is now on and the prompt
        // shows again if not. Either way the list is then shown or loaded.
        if (requestCode == 2)
        {
            if (locationHelper.isGpsEnabled(context) && locationHelper != null)
            {
                locationHelper.start();
                locationHelper.registerListener(locationListener);
            }
            else
            {

                showGpsDialog();
            }
            if (provinces != null && !provinces.isEmpty())
            {
                showGroups(provinces);
            }
            else
            {
                if (NetworkUtil.isConnected(context))
                {
                    // 获取指定区域
                    loadRegions(false);
                }
                else
                {
                    loadLocalRegions();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /** 处理返回按钮事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the page directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData()
    {
        // Stops location updates and cancels every request tagged with TAG, including a pending
        // region request.
        if (locationHelper != null)
        {
            locationHelper.stop();
        }
        Logger.info("info", "release " + TAG + "'S  request");
        BaseApplication.getInstance().cancelRequests(TAG);

    }

    @Override
    protected void loadData()
    {
        // Chooses the network list when connected and the stored list otherwise. Both end in
        // showGroups or the error view.
        if (NetworkUtil.isConnected(context))
        {
            // 获取指定区域
            loadRegions(false);
        }
        else
        {
            loadLocalRegions();
        }
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.ji_region_layout);

    }

}
