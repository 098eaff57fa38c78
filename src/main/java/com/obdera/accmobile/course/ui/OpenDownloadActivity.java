/*
 * Lets the user apply for early download access. A checkbox image must be ticked before the
 * confirm button does anything. Confirming sends a signed GET request built from account and
 * device values. A JSON reply with code 1 records the access in CourseDownloadDao and closes the
 * screen; any other reply only shows its msg text.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 申请提前开通下载权限界面
 */
public class OpenDownloadActivity extends BaseModelActivity implements View.OnClickListener {
    private ImageView checkBox;
    private TextView okButton;
    /**
     * Toggled by tapping checkBox; it gates okButton and chooses the button's background.
     */
    private boolean checked = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.open_download_layout);
    }

    @Override
    protected void findViews() {
        checkBox = (ImageView) findViewById(R.id.imageView);

        okButton = (TextView) findViewById(R.id.okButton);

        titleBar.getTitleText().setText("申请提前开通下载权限");
        titleBar.getRightText().setText("");
        // Applies the grey background at start, since checked begins false.
        updateOkButton();
    }

    @Override
    protected void setListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        checkBox.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {
        context = this;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.imageView:
                // Each tap flips checked, swaps the checkbox image and recolours the confirm
                // button.
                if (checked) {
                    checked = false;
                    checkBox.setImageResource(R.drawable.checkbox_unselected);
                } else {
                    checked = true;
                    checkBox.setImageResource(R.drawable.checkbox_selected);
                }
                updateOkButton();
                break;
            case R.id.okButton:
                if (checked) {
                    // The value sent as userID, and placed first in the signature, comes from
                    // AppState.getServerUrl().
                    String userId = AppState.getServerUrl();
                    String time = DateUtil.format(new Date());
                    String version = DeviceUtil.getVersionName(context);
                    // pkey is the MD5 of userId, time, the platform code "1", version, the private
                    // key and the session key, joined in that order. The same userId, time,
                    // platform code and version also go out as plain parameters.
                    String pkey = Md5Util.md5(userId + time + "1" + version + AppPreferences.getInstance().getPrivateKey() + AppPreferences.getInstance().getSessionKey());
                    Map<String, String> params = new HashMap<>();
                    params.put("pkey", pkey);
                    params.put("time", time);
                    params.put("platformSource", "1");
                    params.put("version", version);
                    params.put("userID", userId);
                    params.put("ltime", AppPreferences.getInstance().getLoginTime());
                    // A fresh random long is added to every request.
                    params.put("random", String.valueOf(new Random().nextLong()));
                    // The endpoint is courseapi plus OPEN_COURSE_DOWNLOAD_URL from properties,
                    // with the parameter map appended by StringUtil.buildUrl.
                    String apply_url = StringUtil.buildUrl(properties.getProperty("courseapi")
                                    + properties.getProperty("OPEN_COURSE_DOWNLOAD_URL"),
                            params);
                    StringRequestWithBody stringRequest = new StringRequestWithBody(Request.Method.GET, apply_url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        int code = object.optInt("code");
                                        String msg = object.optString("msg");
                                        // Code 1 marks download as opened for the current token
                                        // and the AppState.getServerUrl() value, toasts msg and
                                        // finishes. Other codes only toast msg. A body that is not
                                        // JSON is printed and otherwise ignored.
                                        if (code == 1) {
                                            CourseDownloadDao.setDownloadOpen(AppState.getToken(),
                                                    AppState.getServerUrl(), 1);
                                            ToastUtil.showToast(context, msg);
                                            finish();
                                        } else {
                                            ToastUtil.showToast(context, msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network or HTTP error shows a generic try-again-later
                                    // toast.
                                    ToastUtil.showToast(context, "请求失败请稍后重试");
                                }
                            });
                    Logger.info(tag, "downloaded_url = " + apply_url);
                    // Queued on the application's shared request queue under this activity's tag.
                    BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
                }
                break;
        }
    }

    private void updateOkButton() {
        if (checked) {
            okButton.setBackgroundResource(R.drawable.registe_btn_blue);
        } else {
            okButton.setBackgroundResource(R.drawable.login_btn_test_normal_gray);
        }
    }
}
