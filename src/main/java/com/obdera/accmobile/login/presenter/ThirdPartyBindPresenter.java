/*
 * Binds a third-party login to a phone account. bindThirdPartyAccount checks the inputs, sends the
 * platform name, ids and password to LoginApi.bindPhone, and reports the outcome to the view and
 * over the "account_bingding" event tag. extractUser turns a response into a LoginUser or null,
 * and only code "1" counts as a successful bind.
 */
package com.obdera.accmobile.login.presenter;

import android.widget.Toast;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.api.LoginApi;
import com.obdera.accmobile.login.api.bean.LoginUser;
import com.obdera.accmobile.login.util.LoginCallback;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;

import org.simple.eventbus.EventBus;

public class ThirdPartyBindPresenter {

    private LoginCallback bindingView;

    public ThirdPartyBindPresenter(LoginCallback v) {
        this.bindingView = v;
    }

    //获取用户信息
    private LoginUser extractUser(ApiResponse response) {
        // Null for a failed request, an empty list, a null first entry or a null code.
        LoginUser resultUser = null;
        if (!response.isSuccess() || response.getData() == null || response.getData().size() <= 0) {
            return resultUser;
        }
        LoginUser tempUser = (LoginUser) response.getData().get(0);
        if (tempUser == null || tempUser.getCode() == null) {
            return resultUser;
        }
        resultUser = tempUser;
        return resultUser;
    }

    /**
     * Here types 1 to 3 map to qq1, webchat1 and weibo; 4, 0 and any other value give an empty
     * name.
     */
    private String platformName(int type){
        String typeName = "";
        if (type == 1) {
            typeName = "qq1";
        } else if (type == 2) {
            typeName = "webchat1";
        } else if (type == 3) {
            typeName = "weibo";
        } else if (type == 4) {
            typeName = "";
        }
        return typeName;
    }

    /**
     * Returns true when input is missing, after a short toast naming the first empty field,
     * checked in the order unionID, mobile, passwd.
     */
    private boolean validateBindingInput(String unionID,String mobile,String passwd){
        boolean nullOrEmpty = true;
        if (!StringUtil.isNotEmpty(unionID)) {
            Toast.makeText(ModelApplication.appContext, "unionID 空", Toast.LENGTH_SHORT ).show();
        } else if (!StringUtil.isNotEmpty(mobile)) {
            Toast.makeText(ModelApplication.appContext, "mobile 空", Toast.LENGTH_SHORT ).show();

        }else if (!StringUtil.isNotEmpty(passwd)) {
            Toast.makeText(ModelApplication.appContext, "passwd 空", Toast.LENGTH_SHORT ).show();
        }else {
            nullOrEmpty =  false;
        }
        return nullOrEmpty;
    }

    //绑定手机号
    public void bindThirdPartyAccount(final int type, final String unionID, String mobile,
                                      String passwd, final String bindType) {
        if (validateBindingInput(unionID,mobile,passwd)) { return;}
        ResponseCallback response = new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                LoginUser user = extractUser(response);
                //用户存在
                if (user != null) {
                    //返回码为1时绑定成功
                    if ("1".equals(user.getCode())) {
                        // bindType "1" logs the user in with the platform stamped on and posts 1;
                        // "2" only posts 0; any other bindType posts nothing. The user info is
                        // saved in all three cases.
                        if ("1".equals(bindType)) {
                            user.setLoginType(""+type);
                            user.setUnionId(unionID);
                            bindingView.onLoginSuccess(user);
                            EventBus.getDefault().post(1,"account_bingding");
                        } else if ("2".equals(bindType)) {
                            EventBus.getDefault().post(0,"account_bingding");
                        }
                        LoginHelper.saveUserInfo(user);
                        return;
                    }

                    // A code other than "1" and an unusable response both post 1 and report
                    // failure, with the user or with null. bindingView must be non-null, since it
                    // is called without a check.
                    EventBus.getDefault().post(1,"account_bingding");
                    bindingView.onLoginFail(user);
                } else {
                    EventBus.getDefault().post(1,"account_bingding");
                    bindingView.onLoginFail(null);
                }

            }
        };
        LoginApi.bindPhone(platformName(type),unionID, mobile, passwd, bindType, response);

}
}
