package com.obdera.accmobile.timchat.logic.business;

import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * IM登录：SDK已初始化、帐号和票据齐全时向IM服务登录，票据是否有效由IM服务判断
 */
public class ImLoginBusiness {

    public static final int ERR_NOT_INIT = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    public static void login(String identifier, String userSig, TIMCallBack callBack) {
        if (!ImSdkInitializer.isInitialized()) {
            callBack.onError(ERR_NOT_INIT, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            TIMManager.getInstance().login(identifier, userSig, callBack);
        }
    }
}
