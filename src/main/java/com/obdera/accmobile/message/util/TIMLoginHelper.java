/*
 * Performs the IM SDK login for one activity and reports the outcome to a LoginListener.
 * checkPermissionsAndLogin clears notifications and, if the needed runtime permissions are held,
 * calls login. login initializes the SDK, loads the saved identifier and signature, and starts a
 * LoginPresenter. The class acts as that presenter's LoginView and as the TIMCallBack for
 * ImLoginBusiness.login, so onSuccess and onError end the flow. Identifier and signature are
 * shared through the LoginManager singleton.
 */
package com.obdera.accmobile.message.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.timchat.logic.business.ImLoginBusiness;
import com.obdera.accmobile.timchat.logic.business.ImSdkInitializer;
import com.obdera.accmobile.timchat.logic.event.ContactEventHub;
import com.obdera.accmobile.timchat.logic.event.GroupEventHub;
import com.obdera.accmobile.timchat.logic.event.MessageEventHub;
import com.obdera.accmobile.timchat.logic.event.RefreshEventHub;
import com.obdera.accmobile.timchat.logic.presenter.LoginPresenter;
import com.obdera.accmobile.timchat.logic.view.LoginView;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.obdera.accmobile.timchat.utils.ImSessionManager;
import com.obdera.framework.util.StringUtil;
import com.huawei.android.pushagent.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushToken;
import com.tencent.qcloud.sdk.tlslibrary.service.TLSService;
import com.tencent.qcloud.sdk.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯imsdk登录辅助类
 */
public class TIMLoginHelper implements LoginView, TIMCallBack {

    public static int logLevel = 100;
    /**
     * LoginListener
     */
    private LoginListener listener;
    LoginPresenter tlsLogin;
    private Context context;
    private Activity activity;
    /**
     * log tag
     */
    private static final String TAG = TIMLoginHelper.class.getSimpleName();

    /**
     * The same activity serves as context, preference source and permission requester.
     */
    public TIMLoginHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }


    /**
     * 刷新推送Token
     */
    private void refreshPushToken() {
        String token = null;
        String brand = Build.MANUFACTURER;
        // Xiaomi devices register with MiPush only from the main process, Huawei devices request a
        // token in any process, and other brands do neither.
        if (brand.equals("Xiaomi") && isMainProcess()) {
            MiPushClient.registerPush(ModelApplication.context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else if (brand.equals("HUAWEI")) {
            PushManager.requestToken(ModelApplication.context);
        }

        Log.d(TAG, "refreshed token: " + token);

        if (!TextUtils.isEmpty(token)) {
            TIMOfflinePushToken param = new TIMOfflinePushToken();
            param.setToken(token);
            param.setBussid(169L);
            TIMManager.getInstance().setOfflinePushToken(param);
        }

        Log.d(TAG, "imsdk env " + TIMManager.getInstance().getEnv());
    }

    /**
     * 初始化tencent tls sdk
     */
    private void initImSdk() {
        /**
         * 从配置文件中读取日志等级
         */
        SharedPreferences pref = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The SDK log level comes from the "loglvl" entry of the "data" preferences, defaulting to
        // the DEBUG ordinal when absent.
        int level = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());

        // sdk log级别
        ImSdkInitializer.init(context.getApplicationContext(), level);
        // 初始化tls
        TlsBusiness.init(context.getApplicationContext());
        RefreshEventHub.init();

    }

    /**
     * 是否在主进程
     *
     * @return
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = activity.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            // A process counts as main only when it has this pid and its name equals the package
            // name, so any process with another name, such as a secondary service process, returns
            // false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消通知
     */
    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }


    /**
     * 检查权限并登录
     */
    public void checkPermissionsAndLogin() {
        cancelNotifications();
        // 检查权限
        List<String> permissionList = new ArrayList<>();
        // Below Android M permissions are granted at install time, so login runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() == 0) {//已经获得权限，则执行登录
                login();
            } else {//需要请求权限
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                // When a permission is missing, the request is sent with code 0 and this method
                // returns without logging in.
                activity.requestPermissions(permissions, 0);//动态申请权限
            }
        } else {
            login();
        }
    }

    public void setListener(LoginListener loginListener) {
        listener = loginListener;
    }

    @Override
    public void startLogin() {
        ContactEventHub.getInstance().init();
        GroupEventHub.getInstance().init();
        // Passes this object as the callback, so the SDK's result arrives in onSuccess or onError.
        ImLoginBusiness.login(LoginManager.getInstance().getIdentifier(),
                LoginManager.getInstance().getUserSig(), this);
    }

    @Override
    public void onNeedLogin() {
        startLogin();
    }

    @Override
    public boolean isLoggedIn() {
        // True only when an identifier is set and TLSService reports that identifier needs no new
        // login.
        return LoginManager.getInstance().getIdentifier() != null && !TLSService.getInstance().needLogin(LoginManager.getInstance().getIdentifier());
    }

    /**
     * 登录IM
     */
    public void login() {
        // The SDK and TLS are initialized on every call, before TLSService is queried.
        initImSdk();

        String identifier = TLSService.getInstance().getLastUserIdentifier();
        // Saved values replace LoginManager's only when non-empty; otherwise whatever was set
        // earlier, such as by ImLoginManager, stays in use.
        if (StringUtil.isNotEmpty(identifier)) {
            LoginManager.getInstance().setIdentifier(identifier);
        }

        String userSig = TLSService.getInstance().getUserSig(identifier);
        if (StringUtil.isNotEmpty(userSig)) {
            LoginManager.getInstance().setUserSig(userSig);
        }
        // With either value still empty the login stops silently and the listener is never called.
        if (TextUtils.isEmpty(LoginManager.getInstance().getIdentifier())
                || TextUtils.isEmpty(LoginManager.getInstance().getUserSig())) {

            return;
        }

        tlsLogin = new LoginPresenter(this);
        tlsLogin.start();
    }


    @Override
    public void onError(int i, String s) {

        Log.e("SuperIMFragment", "login error : code " + i + " "
                + s);
        // The error code and message are only logged; the listener gets no details.
        if (listener != null) {
            listener.onLoginFailure();
        }
    }

    @Override
    public void onSuccess() {

        // Session and message hub are set up and read receipts enabled before the listener hears
        // of success.
        ImSessionManager.init();
        MessageEventHub.getInstance();

        TIMManager.getInstance().enableReadReceipt();
        refreshPushToken();
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    public interface LoginListener {
        /**
         * 登录成功
         */
        void onLoginSuccess();

        void onLoginFailure();
    }


}
