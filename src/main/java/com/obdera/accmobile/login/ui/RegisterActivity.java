/*
 * Registration web page that, once the page reports success, logs the new account in natively. The
 * page calls registerFinished through the bridge with a JSON string. On code "0" the account
 * fields are stored and message 101 is posted to the handler. The handler runs doRegister on the
 * thread that created the activity. doRegister records the user, shows a blocking dialog and runs
 * LoginPresenter.login. Success and failure both dismiss the dialog, show a toast and close the
 * screen.
 */
package com.obdera.accmobile.login.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.course.ui2.CourseDataRefresher;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.accmobile.login.presenter.LoginPresenter;
import com.obdera.accmobile.login.ui.views.LoadingDialog;
import com.obdera.accmobile.login.ui.views.MessageDialog;
import com.obdera.accmobile.login.util.LoginResultListener;
import com.obdera.basemodule.user.UserInfo;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.codec.UrlUtil;
import com.obdera.framework.log.Logger;
import com.obdera.record.DownloadRecordUtil;
import com.obdera.startup.data.record.UserRecord;
import com.obdera.web.X5JSWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends X5JSWebActivity {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private String userName;
    private String pwd;
    private String ssoUid;
    private String mobile;
    private LoadingDialog loadingDialog;

    /**
     * Created with the activity, so it runs on the activity's thread. This lets the dialog and
     * toasts started from a bridge call run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 101 is the only message handled; any other what value is dropped.
                case 101:
                    doRegister();
                    break;
            }

        }
    };

    // 注册完成后使用新账号自动登录
    protected void doRegister() {
        showLoadingDialog();
        // If recording the user fails, the error is only logged and the login below still runs.
        try {
            DownloadRecordUtil.bindUser(ssoUid, mobile, userName);
            new UserRecord(ssoUid, userName);
        } catch (Exception e) {
            Logger.error("accmobile_log", TAG + "loginFromNet: " + e);
        }
        UserInfo user = new UserInfo();
        user.setSsoUid(ssoUid);
        user.setMobile(mobile);
        user.setUserName(userName);
        user.setPassword(pwd);
        // Both outcomes close the screen. On failure the user is told to log in by hand.
        new LoginPresenter(new LoginResultListener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                CourseDataRefresher.refreshCourseData(ModelApplication.appContext);
                Toast.makeText(ModelApplication.appContext, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure() {
                dismissLoadingDialog();
                Toast.makeText(ModelApplication.appContext, "登录失败，请手动登录", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).login(user);
    }


    public void showLoadingDialog() {
        // The null check keeps a second dialog from opening. The dialog cannot be cancelled, so it
        // stays until dismissLoadingDialog runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.withMessage("正在登录，请稍候...").withCancelable(false).show();
        }
    }


    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // The reference is cleared so the next showLoadingDialog creates a new dialog.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected String webUrl() {
        return WebUrlHelper.buildUrl(LoginUrlProvider.getInstance().getUrl(LoginUrlType.REGISTER_WEB));
    }

    @Override
    protected void onSetView() {

    }

    @Override
    protected void imageLongClick() {

    }

    @Override
    protected String jsFunction() {
        // The page must call registerFinished under this bridge name.
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void registerFinished(String result) {
                Logger.info("accmobile_log", TAG + "registerFinished");
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    // optString turns a numeric 0 into "0" as well, so both forms pass. A missing
                    // or other code does nothing.
                    if ("0".equals(code)) {
                        userName = object.optString("userName");
                        // pwd and mobile arrive URL-encoded and are decoded. userName and ssouid
                        // are used as received.
                        pwd = UrlUtil.decode(object.optString("pwd"));
                        mobile = UrlUtil.decode(object.optString("mobile"));
                        ssoUid = object.optString("ssouid");
                        // sendEmptyMessage only queues the work; doRegister runs later when the
                        // handler processes message 101.
                        handler.sendEmptyMessage(101);
                        AppState.setServerUrl(ssoUid);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed. No login starts and the page stays open.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected String setTitle() {
        return null;
    }
}
