/*
 * Runs the IM login as a chain of asynchronous steps, each started from the previous step's
 * callback. login imports members, and a successful import initializes the IM manager and fetches
 * a TLS signature. The signature is then stored in LoginManager, and TIMLoginHelper checks
 * permissions and logs in. The final success or failure is forwarded to the LoginListener set by
 * setLoginListener, which may be absent, and every step shows a toast and writes a log line. When
 * the IM manager later reports a forced logout or an expired signature, retryLogin chooses between
 * ending the session and running the chain again.
 */
package com.obdera.accmobile.message.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.entity.gson.GsonTlsSigRes;
import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.ResponseCallback;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

/**
 * imSDK登录逻辑封装
 *
 */
public class ImLoginManager<S> {
    private Context context;
    /**
     * Created once from the activity and reused for each login attempt; its listener is replaced
     * on every loginIm call.
     */
    private TIMLoginHelper loginHelper;
    private int retryTimes = 0;
    private TIMLoginHelper.LoginListener loginListener;
    private static final String TAG = ImLoginManager.class.getSimpleName();


    public ImLoginManager(Context context, Activity activity) {
        this.context = context;
        this.loginHelper = new TIMLoginHelper(activity);
    }



    /**
     * 1,登录imsdk
     */
    private void loginToTencent(String userId, String userSig) {
        // Stores identifier and signature in the shared LoginManager singleton first, because
        // TIMLoginHelper keeps these values when TLSService has no saved ones.
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setIdentifier(userId);
        loginManager.setUserSig(userSig);
        // imLoginToTencent
        UnreadCountUtil.showToast(getContext(), "IM 帐号开始准备登录", Toast.LENGTH_SHORT);
        Logger.log(TAG, "imLoginToTencent: IM 帐号开始准备登录");
        loginIm();
    }


    private Context getContext() {
        return context;
    }

    /**
     * 0.2:同步
     */
    private void importMembers() {
        // AppState.isSyncing acts as the gate: when it is false no request is sent and the chain
        // stops after a toast.
        if (!AppState.isSyncing()) {
            UnreadCountUtil.showToast(getContext(), "IM 请先登录网校帐号", Toast.LENGTH_SHORT);
            Logger.log(TAG, "imImportMember: IM 请先登录网校帐号");
        } else {
            UnreadCountUtil.showToast(getContext(), "IM 开始向腾讯云IM导入网校用户信息", Toast.LENGTH_SHORT);
            Logger.log(TAG, "imImportMember: IM 开始向腾讯云IM导入网校用户信息");
            BaseRequest request2 = new CollectionRequest<>(MessageType.MESSAGE_IMPORT_MEMBER, new ResponseCallback<S>() {
                @Override
                public void onResponse(ApiResponse response) {
                    GsonCommonRes res = null;
                    if (response.isSuccess() && response.getData().size() > 0) {
                        res = (GsonCommonRes) response.getData().get(0);
                        // Both code 0 and code 1 count as a successful import, unlike fetchTlsSig,
                        // which accepts only 1.
                        if (res.getCode() == 0 || res.getCode() == 1) {
                            UnreadCountUtil.showToast(getContext(), "IM 导入网校用户信息成功", Toast.LENGTH_SHORT);
                            Logger.log(TAG, "imImportMember: IM 导入网校用户信息成功");
                            /**初始化TIMSDK*/
                            initTIMManager();

                            // initTIMManager runs first, so the status listener is registered
                            // before the signature fetch leads to a login.
                            fetchTlsSig();

                            return;
                        }
                    }
                    UnreadCountUtil.showToast(getContext(), "IM 导入网校用户信息失败", Toast.LENGTH_SHORT);
                    // res stays null when the response failed or had no data, so the log then says
                    // "is null" instead of a server message.
                    Logger.log(TAG, "imImportMember: IM 导入网校用户信息失败 msg : " + (res == null ? "is null" : res.getMsg()));
                }
            });
            request2.execute();
        }
    }

    /**
     * 1.1获取tls票据
     */
    private void fetchTlsSig() {
        UnreadCountUtil.showToast(getContext(), "IM 开始获取SIG", Toast.LENGTH_SHORT);
        Logger.log(TAG, "imLoginGetTlsSig: IM 开始获取SIG");
        BaseRequest request2 = new CollectionRequest<>(MessageType.MESSAGE_IM_GET_TLSSIG, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse response) {
                GsonTlsSigRes res;
                // A failed response, empty data or any code other than 1 ends the chain without
                // calling loginToTencent or the login listener.
                if (!response.isSuccess() || response.getData().size() == 0) {
                    UnreadCountUtil.showToast(getContext(), "IM 获取SIG失败", Toast.LENGTH_SHORT);
                    Logger.log(TAG, "imLoginGetTlsSig: IM 获取SIG失败");
                    return;
                }
                res = (GsonTlsSigRes) response.getData().get(0);
                if (res.getCode() != 1) {
                    UnreadCountUtil.showToast(getContext(), "IM 获取SIG失败", Toast.LENGTH_SHORT);
                    Logger.log(TAG, "imLoginGetTlsSig: IM 获取SIG失败");
                    return;
                }
                UnreadCountUtil.showToast(getContext(), "IM 获取SIG成功", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imLoginGetTlsSig: IM 获取SIG成功.");
                // The account and signature come from the server reply, not from the session token
                // sent as the request parameter.
                loginToTencent(res.getLoginAccount(), res.getTlsSig());

            }

        });
        // The current session token is sent as the login account; parameters are added after the
        // callback is built but before execute.
        request2.getParams().put("loginAccount", AppState.getSessionToken());
        request2.execute();
    }

    /**
     * 1.2请求登录imsdk
     */
    private void loginIm() {
        loginHelper.setListener(new TIMLoginHelper.LoginListener() {
            @Override
            public void onLoginSuccess() {
                UnreadCountUtil.showToast(getContext(), "IM 登录成功", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imLoginToTencent: IM 登录成功");
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }

            @Override
            public void onLoginFailure() {
                UnreadCountUtil.showToast(getContext(), "IM 登录失败", Toast.LENGTH_SHORT);
                Logger.log(TAG, "imLoginToTencent: IM 登录失败");
                if (loginListener != null) {
                    loginListener.onLoginFailure();
                }
            }
        });
        loginHelper.checkPermissionsAndLogin();
    }

    /**
     * 0.1初始化imsdk
     */
    private void initTIMManager() {
        Logger.log(TAG, "initTIMManager...");
        // 设置用户状态监听器
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d(TAG, "receive force offline message");
                Logger.log(TAG, "onForceOffline: IM提醒：你被强制下线了，请重新启动应用进行自动登录喔");
                AppPreferences.getInstance().setStartLogin(false);
                // Clears the start-login preference before handing over to retryLogin; the
                // signature-expired case below does not.
                retryLogin();

            }

            @Override
            public void onUserSigExpired() {
                Logger.log(TAG, "onUserSigExpired: IM提醒：账号登录已过期，请重新启动应用进行自动登录喔");
                retryLogin();
            }
        });


        int sdkEnv = TIMManager.getInstance().getEnv();
        // Environment 0 shows the env_normal string and any other value shows env_test; e.g.
        // getEnv() returning 1 picks env_test.
        int textId = sdkEnv == 0 ? R.string.env_normal : R.string.env_test;
        UnreadCountUtil.showToast(ModelApplication.context, context.getString(textId), Toast.LENGTH_SHORT);
    }


    /**
     * 重新请求登录
     */
    private void retryLogin() {
        Logger.log(TAG, "retryLoginIm: retryTimes = " + retryTimes);
        // With the counter at 0 or above, the session is ended: counter reset, restart toast,
        // ImSessionHelper.logout and a kick broadcast. Only a negative counter re-runs login, and
        // the counter is then incremented afterwards.
        if (retryTimes >= 0) {
            retryTimes = 0;
            Toast.makeText(ModelApplication.getAppContext(), "请重新启动应用进行自动登录喔", Toast.LENGTH_SHORT).show();
            ImSessionHelper.logout();
            UnreadCountUtil.sendKickBroadcast();
            return;
        } else {
            Logger.log(TAG, "retryLoginIm: 重新进行IM登录");
            login();
        }
        retryTimes++;
    }

    /**
     * 登录
     */
    public void login() {
        // Entry point of the chain; it returns once the import request is sent, and results arrive
        // later through the listener.
        importMembers();
    }

    public void setLoginListener( TIMLoginHelper.LoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
