package com.obdera.basemodule.login.callback;

import com.obdera.basemodule.login.LoginResult;

public interface LoginCallback {

    /** 服务器返回了结果（成功或带错误码的失败） */
    void onResult(LoginResult result);

    /** 请求失败，errorCode为错误码 */
    void onError(int errorCode);
}
