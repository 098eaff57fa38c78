package com.obdera.accmobile.app.ui;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.d_2;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.analysis.core.PlatformType;
import com.obdera.crypto.digest.DigestUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.LawWebHelper;
import com.obdera.accmobile.app.entity.ActivityDate;
import com.obdera.accmobile.app.entity.ActivityType;
import com.obdera.accmobile.app.net.request.ActivityDateRequest;
import com.obdera.accmobile.app.net.request.ActivityTypeRequest;
import com.obdera.accmobile.app.net.api.ApiKey;
import com.obdera.accmobile.app.net.api.ApiKeyStore;
import com.obdera.accmobile.app.net.task.ApiRequest;
import com.obdera.accmobile.app.data.event.EventLogger;
import com.obdera.accmobile.app.service.LoadCourseAndRecordService;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.splash.BaseSplashActivity;
import com.obdera.accmobile.course.ui2.CourseDataRefresher;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.model.LoginStatusEvent;
import com.obdera.accmobile.login.presenter.LoginManager;
import com.obdera.accmobile.login.presenter.LoginPresenter;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.accmobile.taxrule.utils.TaxRuleChecker;
import com.obdera.accmobile.taxrule.utils.TaxRuleUtil;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.basemodule.user.db.UserInfoManager;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.ActivityBottomBar;
import com.obdera.baseui.activity.view.ActivityLoadingView;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.datamanager.CdelDataService;
import com.obdera.datamanager.config.DataManagerConfig;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.util.StartupUtil;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * app 启动页面
 */
public class SplashActivity extends BaseSplashActivity {

    private UserInfo currentUser;// 当前账号
    private ModelApplication application;
    private TaxRuleChecker locationClient; // 声明LocationClient类
    private BDLocation location;// 定位结果


    @Override
    protected void setLayout() {
        setContentView(R.layout.phone_splash_layout);
    }

    @Override
    protected void initViews() {
        TextView appCode = (TextView) findViewById(R.id.appcode);
        application = (ModelApplication) getApplication();
    }

    @Override
    protected void initLogic() {
        initSdk();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void release() {

    }

    /**
     * 初始化公用SDK
     */
    public void initSdk() {
        try {
            CacheUtil.init(appContext);
            CacheUtil.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void loadActivityType() {
        ActivityTypeRequest<ActivityType> request = new ActivityTypeRequest<>(ApiKey.GET_ACTIVITY_TYPE, new ResponseCallback<ActivityType>() {
            @Override
            public void onResponse(final ApiResponse<ActivityType> resp) {
                List<ActivityType> data = resp.getData();
                if (data != null && data.size() > 0) {
                    ActivityType type = data.get(0);
                    if (type != null && type.getType() == 1) {
                        type.parse();
                        int activityType = 0;
                        String value = type.getValue();
                        try {
                            if (value.equals("")) {
                                activityType = 0;
                            } else if (!value.equals("") && value.equals("shuangdan2018")) {
                                activityType = 3;
                            } else {
                                activityType = 0;
                            }
                        }catch (Exception e){
                        }

                        switchLauncherLogo(activityType);
                    }
                    else {
                        AppLogger.log(">>>>>>>>>>>默认activityType=0");
                        switchLauncherLogo(0);
                    }
                }
                else {
                    AppLogger.log(">>>>>>>>>>>默认activityType=0");
                    switchLauncherLogo(0);
                }
            }
        });
        request.execute();
    }

    public void loadActivityDate() {
        ActivityDateRequest<ActivityDate> request = new ActivityDateRequest<>(ApiKey.GET_ACTIVITY_DATE, new ResponseCallback<ActivityDate>() {
            @Override
            public void onResponse(final ApiResponse<ActivityDate> resp) {
                AppState.setAutoLogin(false);
                List<ActivityDate> data = resp.getData();
                if (data != null && data.size() > 0) {
                    ActivityDate date = data.get(0);
                    String flag = date.getFlag();
                    if ("1".equals(flag)) {
                        AppState.setAutoLogin(true);
                    } else {
                        AppState.setAutoLogin(false);
                    }
                }

            }
        });
        request.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Intent intent = getIntent();
            String dataString = intent.getDataString();

            if (!TextUtils.isEmpty(dataString)) {
                String[] split = dataString.split("=");
                if (split.length >= 2) {
                    String shortName = split[1];
                    AppState.setName(shortName);
                }
                if (split.length >= 3) {
                    String address = split[2];
                    AppState.setAddress(address);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //跳转到引导页或者登陆页
    @Override
    protected void showGuideOrNext() {
        if (!AppPreferences.getInstance().isFirstLogin()) {//第一次登陆进入引导页
            AppPreferences.getInstance().setFirstLogin(true);
            Intent intent = new Intent(SplashActivity.this, OperationGuideActivity.class);
            startActivityForResult(intent, 1);
        } else {//不是第一次登陆直接登录
            String privateKey = ApiKeyStore.getInstance().getKey(ApiKey.PRIVATE_KEY);
            privateKey = encryptString(privateKey, "");
            if (NetworkUtil.isNetworkAvailable(this) && CacheUtil.isCached(0, privateKey)) {
                requestWithKey(privateKey);
                StartupUtil.report(this,"1");
            }

            checkLoginStatus();
        }
    }


    @Override
    protected void initAfterLayout() {
        super.initAfterLayout();
        handleStartupFlag("1");
        DownloadRecordUtil.recordPlatform(PlatformType.ANDROID_MOBILE);
        startDataService();

        if (BaseApplication.domain.equals("@academy.example")) {
            startLocation();
        }
        loadActivityType(); //根据接口 获取需要切换的logo
        loadActivityDate(); //根据接口 控制是否需要免登录
    }

    public String encryptString(String str, String pkey) {
        return DigestUtil.digest(str + pkey);
    }

    //定位
    private void startLocation() {

        if (locationClient == null) {
            locationClient = new TaxRuleChecker(this);
        }

        if (!locationClient.isTaxRuleSet(SplashActivity.this)) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            intent.addCategory("android.intent.category.ALTERNATIVE");
            intent.setData(Uri.parse("custom:3"));
            try {
                PendingIntent.getBroadcast(SplashActivity.this, 0, intent, 0).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        locationClient.init();
        locationClient.setListener(locationListener);
    }

    // 根据定位结果保存所在城市
    private d_2 locationListener = new d_2() {
        @Override
        public void a(BDLocation bdLocation) {
            location = bdLocation;

            String locationCity = "";

            if (location != null) {
                String s = location.h();
                if (s == null || bdLocation.equals("")) {
                    Logger.log("SplashActivity", "");
                    locationClient.release();
                    return;
                }
                if (!TextUtils.isEmpty(s)) {

                    if (s.endsWith("") || s.endsWith("")) {
                        locationCity = s.substring(0, s.length() - 1);
                    } else if (s.contains("")) {
                        locationCity = "";
                    } else if (s.contains("")) {
                        locationCity = "";
                    } else if (s.contains("")) {
                        locationCity = "";
                    }
                    locationClient.release();
                }
            } else {
                Logger.log("SplashActivity", "");
            }

            TaxRuleUtil.save(appContext, locationCity);

        }
    };

    @Override
    public ActivityTitleBar getTopBarView() {
        return null;
    }

    @Override
    public ActivityBottomBar getBottomBarView() {
        return null;
    }

    @Override
    public ActivityLoadingView getLoadingView() {
        return null;
    }

    /**
     * 切换桌面logo：启用与序号对应的别名，禁用其余别名；序号为4时不做改动
     *
     * @param mIndex 0默认
     */
    private void switchLauncherLogo(int mIndex) {
        try {
            String mPackageName = SplashActivity.class.getPackage().getName().toString();

            String defaultAlias = mPackageName + ".logo_default"; // 0
            String Alias_1111 = mPackageName + ".logo_1111"; // 1
            String Alias_1212 = mPackageName + ".logo_1212"; // 2
            String Alias_0101 = mPackageName + ".logo_0101"; // 3


            if (mIndex == 4) {
                return;
            }

            PackageManager packageManager = getPackageManager();
            ComponentName cn1 = new ComponentName(getBaseContext(), defaultAlias);
            if (packageManager.getComponentEnabledSetting(cn1) != (mIndex == 0 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
                packageManager.setComponentEnabledSetting(cn1,
                        (mIndex == 0 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                        PackageManager.DONT_KILL_APP);
            }
            ComponentName cn2 = new ComponentName(getBaseContext(), Alias_1111);
            if (packageManager.getComponentEnabledSetting(cn2) != (mIndex == 1 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
                packageManager.setComponentEnabledSetting(cn2,
                        (mIndex == 1 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                        PackageManager.DONT_KILL_APP);
            }
            ComponentName cn3 = new ComponentName(getBaseContext(), Alias_1212);
            if (packageManager.getComponentEnabledSetting(cn3) != (mIndex == 2 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
                packageManager.setComponentEnabledSetting(cn3,
                        (mIndex == 2 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                        PackageManager.DONT_KILL_APP);
            }
            ComponentName cn4 = new ComponentName(getBaseContext(), Alias_0101);
            if (packageManager.getComponentEnabledSetting(cn4) != (mIndex == 3 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
                packageManager.setComponentEnabledSetting(cn4,
                        (mIndex == 3 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            AppLogger.log(">>>>>>>Exception" + e.toString());
        }
    }



    /**
     * @param privateKey 加密数据
     */
    private void requestWithKey(String privateKey) {
        ApiKeyStore instance = new ApiKeyStore();
        String content = instance.getKey(ApiKey.PRIVATE_KEY);

        ApiRequest request = new ApiRequest(content, privateKey);
        request.execute();
    }

    /*
     * start data service when network is available
     */
    private void startDataService() {
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, CdelDataService.class);
                startService(intent);
            }
        } catch (Exception e) {
        }

    }


    // 清除信息
    private void clearUserInfo() {
        AppState.setDeviceId("");
        AppState.setRegion("");
        AppState.setToken("");
        AppState.setAvatarUrl("");
        AppState.setServerUrl("");
        AppState.setSessionId("");
        AppState.setSyncEnabled(false);
    }

    // 检查登录状态，如果本地用户信息存在就执行登录，否则不执行
    // 如果正在同步并且用户不在线，则不进行登录
    private void checkLoginStatus() {
        String ssoUserId = AppState.getServerUrl();
        if (StringUtil.isEmpty(ssoUserId)) {
            clearUserInfo();
            // 进入主界面
            enterMainActivity();
        } else {
            if (AppState.isSyncing() && !NetworkUtil.isNetworkAvailable(appContext)) {
                enterMainActivity();
            } else {
                // 查询是否有用户
                currentUser = UserInfoManager.findUser(ssoUserId);
                if (currentUser != null) {
                    //根据账号和登录类型判断是否是第三方登录
                    if (currentUser.getAccount() != null && currentUser.getLoginType() != null) {
                        loginWithSavedAccount();
                    } else {
                        loginSilently();
                    }
                } else {
                    // 清除信息
                    clearUserInfo();
                    // 进入主页面
                    enterMainActivity();
                }
            }

        }
    }

    /**
     * 使用获取到的第三方账号自动登录
     */
    private void loginWithSavedAccount() {
        String account = currentUser.getAccount();
        String loginTypeStr = currentUser.getLoginType();
        int loginType = 0;
        try {
            loginType = Integer.parseInt(loginTypeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LoginCallback callback = new LoginCallback() {

            @Override
            public void onWarning(String message) {
            }

            @Override
            public void onSuccess(LoginUser loginUser) {
                //登录成功,跳转到主页面
                enterMainActivity();
                //处理登录成功之后的后续操作
                LoginHelper.startTimer();
                LawWebHelper.loginToLaw(SplashActivity.this);
                QuestionNavigator.setup(AppState.getServerUrl());
                EventBus.getDefault().post(new LoginStatusEvent().setLoggedIn(true), "tag_login_and_logout");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String failure) {
                Toast.makeText(SplashActivity.this, failure, Toast.LENGTH_SHORT).show();
                // 进入主界面
                enterMainActivity();
            }

            @Override
            public void onFinish(LoginUser loginUser) {
                enterMainActivity();
            }
        };
        LoginManager loginManager = new LoginManager(appContext, callback);
        loginManager.performPlatformLogin(account, loginType);
    }

    // 使用缓存自动登陆
    private void loginSilently() {
        new LoginPresenter(new LoginResultListener() {
            @Override
            public void onFailure() {
                // 进入主界面
                enterMainActivity();
            }

            @Override
            public void onSuccess() {
                LoginHelper.requestUserLoginTimes();
                CourseDataRefresher.refreshCourseData(
                        ModelApplication.appContext);
                // 进入主界面
                enterMainActivity();
            }
        }).login(currentUser);
    }

    // 进入下一个activity
    private void enterMainActivity() {
        new EventLogger<>("", null);
        //开启同步服务
        startCourseService();
        refreshCourseData();
        LoginHelper.startJpushService();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 检查同步设置，如果同步开启则启动自动服务
     */
    private void startCourseService() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext()) &&
                AppState.isSyncing()) {
            Intent autoDownloadService = new Intent(getApplicationContext(),
                    LoadCourseAndRecordService.class);
            startService(autoDownloadService);
        }
    }

    /**
     * 刷新四级数据，如果开启同步, 自动刷新
     */
    private void refreshCourseData() {
        if (AppState.isSyncing()) {
            String ssoUserId = AppState.getServerUrl();
            //初始用户时，刷新四级课程数据。
            DataManagerConfig.getInstance().setUserId(ssoUserId);
            Intent serviceIntent = new Intent(CdelDataService.ACTION);
            BaseVolleyApplication.context.sendBroadcast(serviceIntent);
        }
    }

    /**
     * 引导页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && 2 == resultCode) {
            showGuideOrNext();
        }
    }


}
