package com.obdera.accmobile.login.util;

import android.content.Intent;

/**
 * 主页面收到的onActivityResult，转给登录页的第三方登录处理
 */
public class LoginResultEvent {

    private Intent data;
    private int requestCode;
    private int resultCode;

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
