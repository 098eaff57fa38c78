package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.crypto.digest.DigestUtil;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.player.ui.LisenPlayerActivty;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.ui.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送 中转界面
 */
public class TransferActivity extends Activity {
    private String tag = "TransferActivity";
    private String courseId = "";
    private String[] extraStrings = null;

    private Handler handler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 9528:
                    ArrayList<CourseVideo> videoList = (ArrayList<CourseVideo>) msg
                            .getData().getSerializable("videoList");
                    playVideo(videoList);
                    break;
                case 9526:
                    showErrorAndExit();
                    break;
                case 9527:
                    startTargetActivity("", MainActivity.class);
                    TransferActivity.this.finish();
                    break;
                case 9529:
                    Bundle b = msg.getData();
                    courseId = b.getString("courseID");
                    gotoMainCourse();
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 初始化请求
     */
    private void initRequest() {
        Intent intent = this.getIntent();
        extraStrings = intent
                .getStringArrayExtra("extra_string_array");

        if (AppState.isSyncing()) {
            requestCourseData();
        } else {
            handler.sendEmptyMessageDelayed(9526,
                    1000);
        }
    }

    /**
     * 根据跳转码跳转相应的界面
     */
    private void startTargetActivity(String subjectId, Class<?> targetClass) {
        Intent mIntent = new Intent(this, targetClass);
        mIntent.putExtra("subjectId", subjectId);
        startActivity(mIntent);
        this.finish();
    }

    /**
     * 播放列表中的第一个视频
     */
    private void playVideo(ArrayList<CourseVideo> videoList) {
        if (videoList != null && videoList.size() > 0) {
            CourseVideo video = videoList.get(0);
            Intent intent = new Intent(this, LisenPlayerActivty.class);
            intent.putExtra("from", "");
            intent.putExtra("video", video);
            startActivity(intent);
        }
        this.finish();
    }

    /**
     * 跳转到登陆界面
     */
    private void showErrorAndExit() {
        LoginHelper.launchAccountLoginWithType(this,66696);
         finish();
    }

    /**
     * 显示加载界面 (空活动是一片空白界面，这样可以让加载界面覆盖)
     */
    private void showLoadingView() {
        RelativeLayout rl = new RelativeLayout(this);
        // 加载视图
        LoadingView mLoadingView = new LoadingView(this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setLayoutParams(rllp);

        mLoadingView.show();
        mLoadingView.setMessage("正在初始化数据...");
        rl.addView(mLoadingView);
        setContentView(rl);
    }

    /**
     * 请求课程数据
     */
    private void requestCourseData() {
        Properties prop = ConfigManager.getInstance().getProperties();
        String uid = AppState.getServerUrl();
        String time = DateUtil.formatDate(new Date());
        String uusid = AppPreferences.getInstance().getFourLevelUpdateTime();
        Map<String, String> map = new HashMap<>();
        map.put("random", String.valueOf(new Random().nextLong()));

        String cwareid = "";
        String videoid = "";
        if (extraStrings != null) {
            cwareid = extraStrings[0];
            videoid = extraStrings[1];
        }
        map.put("videoID", videoid);
        map.put("cwareID", cwareid);
        map.put("pkey",DigestUtil.digest(uid + cwareid + time + uusid));
        map.put("time", time);

        map.put("uid", uid);

        map.put("isMObileClass",
                "0");
        String url = StringUtil.appendParams(
                prop.getProperty("courseapi")
                        + prop.getProperty("CWARE_DETAIL"), map);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v(tag, response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                Bundle bundle = new Bundle();
                                JSONArray coursesJsonArray = json
                                        .optJSONArray("courseList");
                                if (coursesJsonArray != null
                                        && coursesJsonArray.length() > 0) {
                                    JSONObject courseJson = (JSONObject) coursesJsonArray
                                            .get(0);
                                    bundle.putString("courseID",
                                            courseJson.optString("courseID"));
                                }

                                String code = json.optString("code");
                                if ("1".equals(code)) {
                                    JSONArray videosJsonArray = json
                                            .optJSONArray("videoList");
                                    if (videosJsonArray != null
                                            && videosJsonArray.length() > 0) {
                                        ArrayList<CourseVideo> videos = new ArrayList<CourseVideo>();
                                        for (int i = 0; i < videosJsonArray.length(); i++) {
                                            JSONObject videoJsonObj = (JSONObject) videosJsonArray
                                                    .get(i);
                                            CourseVideo video = new CourseVideo();
                                            video.setCwareid(videoJsonObj
                                                    .optString("cwareid"));
                                            video.setCwareIdAlt(videoJsonObj
                                                    .optString("cwareID"));
                                            video.setCwareUrl(videoJsonObj
                                                    .optString("cwareurl"));

                                            video.setName(videoJsonObj
                                                    .optString("videourl"));
                                            video.setThumbnail(videoJsonObj
                                                    .optString("videoType"));

                                            video.setRemark("");
                                            videos.add(video);
                                        }
                                        bundle.putSerializable("videoList",
                                                videos);
                                        Message msg = new Message();
                                        msg.what = 9528;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 9529;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 9529;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(9527);
                            }
                        } else {
                            handler.sendEmptyMessage(9527);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.v(tag, arg0.toString());
                        Toast.makeText(TransferActivity.this, "", Toast.LENGTH_SHORT)
                                .show();
                        handler.sendEmptyMessage(9527);
                    }
                });

        BaseApplication.getInstance().addToRequestQueue(stringRequest);

    }

    private void gotoMainCourse() {
        Intent toMainActivityIntent = new Intent(this, MainActivity.class);
        toMainActivityIntent.putExtra("target", 5);

        startActivity(toMainActivityIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示加载应该界面
        showLoadingView();

        // 开始请求数据
        initRequest();
    }


}
