package com.obdera.accmobile.timchat.logic.business;

import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.qcloud.sdk.tlslibrary.service.TLSService;

/**
 * IM登录：SDK已初始化、帐号和票据齐全且TLS票据有效时才算登录成功
 */
public class ImLoginBusiness {

    public static final int ERR_NOT_INIT = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    public static void login(String identifier, String userSig, TIMCallBack callBack) {
        if (!ImSdkInitializer.isInitialized()) {
            callBack.onError(ERR_NOT_INIT, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)
                || TLSService.getInstance().needLogin(identifier)) {
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            callBack.onSuccess();
        }
    }
}
