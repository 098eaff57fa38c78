/*
 * Shows the full text of one push message. initData takes the PushMessage from the "msg" extra.
 * loadData shows the stored title and content at once and, when the message has a push id, asks
 * the server for the detail. A success reply replaces the shown text and writes the new content
 * back to the message database. initListeners and loadData both read the message field, so they
 * depend on initData having set it. When the extra is absent the field stays null and both skip
 * their message work.
 */
package com.obdera.accmobile.jpush;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.msgcenter.db.MessageDao;
import com.obdera.msgcenter.model.PushMessage;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.UrlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息详情页面
 *
 */
public class JMessageDetailActivity extends BaseModelActivity {
    /**
     * Holds the message read from the "msg" extra; null when the extra is missing, which is why
     * every use outside the response callback checks it first.
     */
    private PushMessage message;
    private TextView contentView;



    /**
     * Builds a signed GET request for one push id. pkey hashes, in this order, the id, the literal
     * "1" (the same value sent as platformSource), the version name, the time, the stored ltime
     * key and the PERSONAL_KEY property. The single time string is used in both the hash and the
     * time parameter, so they always match.
     */
    private void requestDetail(String id) {
        Map<String, String> param = new HashMap<>();
        String version = PackageUtil.getVersionName(this);
        String time = DateUtil.format(new Date());
        String encryptKey = HashUtil.hash(id + "1" + version + time + AppPreferences.getInstance().getLtimeKey()
                + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY"));

        param.put("ltime", AppPreferences.getInstance().getLtime());
        param.put("pkey", encryptKey);
        param.put("platformSource", "1");
        param.put("pushID", id);
        param.put("time", time);
        param.put("siteID", SiteConfig.getSiteId());
        param.put("version", version);

        // The endpoint is the "mobileapi" base joined directly to the NEW_MESSAGE_DETAIL path,
        // both read from the app properties.
        String url = AppConfig.getInstance().getProperties().getProperty("mobileapi") + AppConfig.getInstance().getProperties().getProperty("NEW_MESSAGE_DETAIL");
        StringRequest strGsonObjRequest = new StringRequest(UrlUtil.appendParams(url, param), new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                try {
                    Logger.log("dsada", json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a code of exactly "1" counts as success. Any other code, or a missing
                    // msgDetail object, leaves the text from loadData on screen.
                    if ("1".equals(jsonObject.optString("code"))) {
                        JSONObject detailObj = jsonObject.optJSONObject("msgDetail");
                        if (detailObj != null) {
                            String content = detailObj.optString("pushContent");
                            // optString returns "" when pushContent is absent, so such a reply
                            // blanks the view and stores an empty content for this push id.
                            contentView.setText(content);

                            //详情更新数据库
                            MessageDao.updateContent(content, message.getPushId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so the locally stored content stays visible.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Queued on the application-wide Volley queue. Volley delivers the reply on the main
        // thread, so onResponse can touch contentView directly.
        BaseVolleyApplication.getInstance().addRequest(strGsonObjRequest);

    }

    @Override
    protected void initViews() {
        contentView = (TextView) findViewById(R.id.msg_detail);
    }

    @Override
    protected void initListeners() {
        // When there is no message the title view is left untouched.
        if (message != null) {
            titleBarHelper.getTitleView().setText(message.getTitle());

        }
        titleBarHelper.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBarHelper.getRightButton().setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // The extra is put under "msg" by JpushMessageRouter.openMessageDetail.
        message = (PushMessage) getIntent().getSerializableExtra("msg");

    }



    @Override
    public ActivityTitleBar createTitleBar() {
        return new TitleBar(this);
    }


    @Override
    protected void loadData() {
        if (message != null) {
            if (message.getPushId()!=null){
                // The request is asynchronous, so the local title and content below appear first
                // and a successful reply overwrites the content later.
                requestDetail(message.getPushId());   //  请求接口消息详情
            }
            String title = message.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleBarHelper.getTitleView().setText(title);
            }
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
        }
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_message_detail);
    }
}
