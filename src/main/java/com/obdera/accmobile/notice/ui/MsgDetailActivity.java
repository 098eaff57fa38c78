package com.obdera.accmobile.notice.ui;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.UrlUtil;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知详情: a notice opened from a push, fetched by its id ("id") and type ("type").
 */
public class MsgDetailActivity extends BaseModelActivity {

    private TextView contentView;
    private int msgId;
    private String type;

    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initData() {
        msgId = getIntent().getIntExtra("id", 0);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        contentView = (TextView) findViewById(R.id.msg_detail);
        titleBarHelper.getTitleView().setText("通知详情");
    }

    @Override
    protected void initListeners() {
        titleBarHelper.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        String version = PackageUtil.getVersionName(this);
        String time = DateUtil.format(new Date());
        String id = String.valueOf(msgId);
        Map<String, String> param = new HashMap<>();
        param.put("msgID", id);
        param.put("type", type == null ? "" : type);
        param.put("uid", AppState.getUid());
        param.put("platformSource", "1");
        param.put("version", version);
        param.put("time", time);
        param.put("ltime", AppPreferences.getInstance().getLtime());
        param.put("pkey", HashUtil.hash(id + "1" + version + time + AppPreferences.getInstance().getLtimeKey()
                + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY")));
        String url = AppConfig.getInstance().getProperties().getProperty("mobileapi")
                + AppConfig.getInstance().getProperties().getProperty("NOTICE_MSG_DETAIL");
        showLoading();
        StringRequest request = new StringRequest(UrlUtil.appendParams(url, param), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                hideLoading();
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject detail = obj.optJSONObject("msgDetail");
                    if ("1".equals(obj.optString("code")) && detail != null) {
                        titleBarHelper.getTitleView().setText(detail.optString("title", "通知详情"));
                        contentView.setText(detail.optString("content"));
                        return;
                    }
                } catch (Exception e) {
                    // shown as "no data" below
                }
                contentView.setText(R.string.data_null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                contentView.setText(R.string.data_null);
            }
        });
        BaseVolleyApplication.getInstance().addRequest(request);
    }
}
