package com.obdera.accmobile.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.login.data.url.LoginUrlProvider;
import com.obdera.accmobile.login.data.url.LoginUrlType;
import com.obdera.accmobile.login.model.LoginErrorMessages;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.util.TimeStamps;
import com.obdera.baseui.activity.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码：发送、倒计时重发。服务器返回验证码加密后的值（md5(验证码+USER_NOTIFY_KEY)），
 * 与手机号、半小时有效期一起保存，登录时本地校验
 */
public class VerifyCodeHelper {

    public static final int ACTION_SEND_CODE = 1;
    public static final int ACTION_SHOW_CODE_INPUT = 2;
    /** 验证码用途：登录或注册 */
    public static final int VERIFY_TYPE = 1;

    private static final String TAG = "VerifyCodeHelper";
    private static final int WAIT_SECONDS = 60;

    private Context context;
    private EditText phoneInput;
    private TextView sendView;
    private EditText codeInput;
    private CountDownTimer timer;

    public VerifyCodeHelper(Context context, EditText phoneInput, TextView sendView, EditText codeInput) {
        this.context = context;
        this.phoneInput = phoneInput;
        this.sendView = sendView;
        this.codeInput = codeInput;
    }

    public void performAction(int action) {
        if (action == ACTION_SHOW_CODE_INPUT) {
            codeInput.setVisibility(View.VISIBLE);
            codeInput.setEnabled(true);
        }
        sendVerifyCode(VERIFY_TYPE);
    }

    public void sendVerifyCode(int type) {
        final String phone = phoneInput.getText().toString().trim();
        if (!LoginHelper.isValidPhone(phone)) {
            toast(LoginErrorMessages.enterValidPhone);
            return;
        }
        if (timer != null) {
            return;
        }
        startCountDown();
        LoginUrlType url = LoginUrlType.SEND_VERIFY_CODE;
        url.getParams().clear();
        url.put("mobile", phone);
        url.put("type", String.valueOf(type));
        StringRequest request = new StringRequest(Request.Method.GET,
                LoginUrlProvider.getInstance().getUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSent(phone, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopCountDown();
                        toast("网络错误");
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    private void onSent(String phone, String response) {
        String message = "验证码发送失败";
        try {
            JSONObject obj = new JSONObject(response);
            if ("1".equals(obj.optString("code"))) {
                AppPreferences prefs = AppPreferences.getInstance();
                prefs.setLoginVerPhone(phone);
                prefs.setLoginVerCode(obj.optString("vercode"));
                prefs.setLoginVerCodeTime(TimeStamps.timestampAfterHalfHour());
                toast("验证码已发送");
                return;
            }
            message = obj.optString("msg", message);
        } catch (JSONException e) {
            // 返回的不是JSON
        }
        stopCountDown();
        toast(message);
    }

    private void startCountDown() {
        sendView.setEnabled(false);
        timer = new CountDownTimer(WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendView.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        }.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sendView.setEnabled(true);
        sendView.setText("获取验证码");
    }

    private void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
