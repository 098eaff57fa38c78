/*
 * Hosts a web page in a Tencent X5 WebView for the continuing-education flow. The URL, a Region
 * and an isRetSub flag come from the launching intent, and the page title shown in the title bar
 * comes from the page itself. A JavaScript bridge lets the page report events. Course selection,
 * study-card payment, study replacement and profile changes each open SubjectActivity with the
 * incoming Region and close this page. A registration event calls the login API, stores the
 * account locally and in UserPrefs/AppConfig, then opens the subject page with a Region built from
 * the reply. WeChat payment registers a local broadcast receiver and navigates on success.
 * isRetSub decides where the back key leads.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.config.AppConfig;
import com.obdera.accmobile.jijiao.net.api.ApiAction;
import com.obdera.accmobile.jijiao.net.request.ApiRequest;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.util.ErrorToast;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.utils.FastClickUtil;
import com.obdera.pay.wxpay.WxPayListener;
import com.obdera.pay.wxpay.WxPayTask;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * S is used only as the element type of the login response, whose first item is cast to
 * CwareDetail.
 */
public class JijiaoH5Activity<S> extends X5JSNewWebActivity {
    /**
     * Kept in a field so the receiver can unregister itself once a payment result arrives.
     */
    PayResultReceiver payResultReceiver;
    private String pageTitle;
    private String pageUrl;
    private Region region;
    /**
     * Copied into the inherited toSubject, which onKeyDown reads.
     */
    private boolean isRetSub;

    @Override
    protected void initBridge() {
        initJsInterface();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        TitleBarWeb titleBar = new TitleBarWeb(this);
        // getUrl returns this value, so it stays null until createTitleBar has run.
        pageUrl = getIntent().getStringExtra("url");
        isRetSub = getIntent().getBooleanExtra("isRetSub", false);
        toSubject = isRetSub;
        if (getIntent().getExtras() != null) {
            // The Region is kept both here and in the base class's region field; goToSubject and
            // onKeyDown use this one.
            region = (Region) getIntent().getExtras().get("region");
            super.region = region;
        }
        // The close button is hidden, but its listener would open ContinueEduHomeActivity if it
        // were shown.
        titleBar.closeButton.setVisibility(View.GONE);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(
                        JijiaoH5Activity.this,
                        ContinueEduHomeActivity.class);
                startActivity(intent);
            }
        });
        return titleBar;
    }

    @Override
    protected void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                JijiaoH5Activity.this.progressBar.setProgress(newProgress);
                // The bar stays visible while loading is below 100 and hides at 100.
                if (JijiaoH5Activity.this.progressBar != null && newProgress != 100) {
                    JijiaoH5Activity.this.progressBar.setVisibility(View.VISIBLE);
                } else if (JijiaoH5Activity.this.progressBar != null) {
                    JijiaoH5Activity.this.progressBar.setVisibility(View.GONE);
                }
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                pageTitle = title;
                // Titles longer than 16 characters are cut to their first 16 characters plus
                // "..."; a 20-character title therefore shows as 16 characters and "...".
                if (title != null && title.length() > 16) {
                    if (titleBar != null)
                        titleBar.getTitleView().setText(title.subSequence(0, 16) + "...");
                } else if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitleView().setText(title);
                } else {
                    titleBar.getTitleView().setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return pageTitle;
    }

    @Override
    protected String getUrl() {
        System.out.println("==============" + pageUrl);
        return pageUrl;

    }

    @Override
    protected void onWebReady() {
    }

    @Override
    protected String getJsInterfaceName() {
        // Besides returning the interface name, this rewires the left title button to open
        // ContinueEduHomeActivity, but only if the title bar already exists.
        if (titleBar != null) {
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(
                            JijiaoH5Activity.this,
                            ContinueEduHomeActivity.class);
                    startActivity(intent);
                }
            });
        }

        return "JavaScriptInterface";
    }

    private void loadLoginInfo(int uid) {
        // Fields of CwareDetail carry login data. A non-zero cwareId marks an error whose message
        // is in cwareName. Success is remark "1", or score 1 together with sortOrder 1.
        ApiRequest apiRequest = new ApiRequest(ApiAction.JIXULOGIN, new ResponseCallback<S>() {
            @Override
            public void onResponse(ApiResponse<S> response) {
                List<S> list = response.getList();
                if (list != null && list.size() != 0) {
                    // Only the first item of a non-empty list is used; an empty or null list does
                    // nothing.
                    CwareDetail cwareDetail = (CwareDetail) list.get(0);
                    if (cwareDetail != null) {
                        if (cwareDetail.getCwareId() != 0) {
                            ErrorToast.show(JijiaoH5Activity.this, cwareDetail.getCwareName());
                        } else {
                            // For example, remark "0" with score 1 and sortOrder 1 passes, but
                            // remark "0" with score 1 and sortOrder 2 shows cwareName and closes
                            // the page.
                            if ("1".equals(cwareDetail.getRemark()) || (cwareDetail.getScore() == 1 && cwareDetail.getSortOrder() == 1)) {
                                // Stamps the current time into publishDate before the record is
                                // stored.
                                cwareDetail.setPublishDate(DateUtil.format(new Date()));
                                // 本地没有该学员则新增，否则更新
                                if (!LocalDataDao.hasLoginAccount(String.valueOf(cwareDetail.getViewCount()), String.valueOf(cwareDetail.getDuration()))) {
                                    LocalDataDao.insertLoginAccount(cwareDetail);
                                } else {
                                    LocalDataDao.updateLoginAccount(cwareDetail);
                                }
                                openSubjectPage(cwareDetail);
                            } else {
                                ErrorToast.show(JijiaoH5Activity.this, cwareDetail.getCwareName());
                                finish();
                            }
                        }
                    }
                }
            }
        });
        // Parameters are added after the callback is set up but before sendRequest, so they go
        // with the request.
        apiRequest.getParams().put("driverId", DeviceUtil.getDeviceId(this));
        apiRequest.getParams().put("uid", String.valueOf(uid));
        apiRequest.sendRequest();
    }

    private void saveUserInfo(CwareDetail cwareDetail) {
        AppConfig.getInstance().setLogin(true);
        // Maps the reply onto session fields: viewCount becomes the student id, coverUrl the batch
        // code, duration the area id and cwareType the agent id.
        storeUserSession(String.valueOf(cwareDetail.getViewCount()), String.valueOf(cwareDetail.getCoverUrl()),
                String.valueOf(cwareDetail.getDuration()), String.valueOf(cwareDetail.getCwareType()));
        // Runs after storeUserSession, so it reads the agent id just set from cwareType.
        AppConfig.getInstance().updateAgentState(UserPrefs.getAgentId(), false);
    }

    /**
     * 保存用户信息
     *
     * @param studentId 学员id
     */
    private void storeUserSession(String studentId, String batchCode, String examId, String courseId) {
        // Each value is written to both UserPrefs and AppConfig so that both stores agree.
        UserPrefs.setStudentId(studentId);
        UserPrefs.setAreaId(examId);
        UserPrefs.setAgentId(courseId);
        UserPrefs.setBatchCode(batchCode);
        AppConfig.getInstance().setStudentId(studentId);
        AppConfig.getInstance().setAreaId(examId);
        AppConfig.getInstance().setBatchCode(batchCode);
        AppConfig.getInstance().setAgentId(courseId);
    }

    private void openSubjectPage(CwareDetail cwareDetail) {
        saveUserInfo(cwareDetail);
        // The login time is keyed by the student id taken from viewCount.
        LocalDataDao.updateLoginTime(String.valueOf(cwareDetail.getViewCount()));
        // 跳转到科目页面
        Region region = new Region();
        region.setDuration(String.valueOf(cwareDetail.getDuration()));
        region.setPlayCount(String.valueOf(cwareDetail.getPlayCount()));
        region.setStudyProgress(String.valueOf(cwareDetail.getStudyProgress()));
        region.setVideoUrl(cwareDetail.getVideoUrl());
        region.setCwareId(String.valueOf(cwareDetail.getCwareId()));
        region.setCwareType(String.valueOf(cwareDetail.getCwareType()));
        region.setRemark(cwareDetail.getRemark());
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        Intent intent = new Intent(this, SubjectActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this page from the back stack once the subject page is opened.
        finish();
    }


    private void initJsInterface() {
        // Each method marked @JavascriptInterface can be called from the page's JavaScript through
        // the bridge.
        shareBridge = new ShareBridge() {

            /**
             * 选课成功
             */
            @android.webkit.JavascriptInterface
            public void jxjySelectCourseSuccess() {
                Toast.makeText(JijiaoH5Activity.this, "选课成功", Toast.LENGTH_LONG).show();
                //跳转
                goToSubject();
            }


            /**
             * 学习卡支付成功
             */
            @android.webkit.JavascriptInterface
            public void jxjyStudyCardPaySuccess() {
                goToSubject();
            }


            /**
             * 更换学习成功
             */
            @android.webkit.JavascriptInterface
            public void jxjyReplaceStudySuccess() {
                goToSubject();
            }

            /**
             * 修改用户信息成功
             */
            @android.webkit.JavascriptInterface
            public void jxjyModifyUserInfoSuccess() {
                Toast.makeText(JijiaoH5Activity.this, "修改成功", Toast.LENGTH_LONG).show();
                goToSubject();
            }

            /**
             * 用户注册成功
             */
            @android.webkit.JavascriptInterface
            public void jxjyUserRegisterSuccess(String data) {
                // uid stays 0 when data is empty, is not valid JSON, or has no "uid" key, because
                // optInt returns 0. Login is still called with that value.
                int uid = 0;
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        uid = jsonObject.optInt("uid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //再调登录接口
                loadLoginInfo(uid);
            }

            /**
             * 微信支付
             *
             * @param data
             */
            @android.webkit.JavascriptInterface
            public void startWXPay(String data) {
                // Returns early when FastClickUtil.isFastClick(3000) reports a repeated call, so a
                // second tap does not start a second payment.
                if (FastClickUtil.isFastClick(3000)) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        String bankId = jsonObject.optString("bankId");
                        String totalFee = jsonObject.optString("totalFee");
                        IntentFilter filter = new IntentFilter();
                        // This action must match the one checked in PayResultReceiver.onReceive.
                        filter.addAction(getPackageName() + ".action.WXPayResult");
                        payResultReceiver = new PayResultReceiver();
                        // The field is replaced on each call, and the receiver it names is the one
                        // unregistered when a result arrives.
                        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payResultReceiver, filter);
                        String appId = ConfigManager.getInstance().getConfig().getProperty("wxappid");
                        String url = ConfigManager.getInstance().getConfig().getProperty("WX_PAY_LIVE_API");
                        String orderSign = ConfigManager.getInstance().getConfig().getProperty("WX_PAY_REQUEST_LIVE");
                        String keySign = ConfigManager.getInstance().getConfig().getProperty("JIJIAOAPI_KEY");
                        String payType = "1";
                        // The listener is empty; the outcome is handled through the broadcast
                        // instead.
                        WxPayListener payListener = new WxPayListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {
                            }
                        };
                        WxPayTask payAsyncTask = new WxPayTask(
                                getApplicationContext(), appId, payListener);
                        // Five strings are passed in this order: the order URL (base URL plus
                        // request path), the API key, bankId, totalFee and payType "1".
                        payAsyncTask
                                .execute(new String[]{url + orderSign,
                                        keySign, bankId, totalFee, payType});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 支付宝支付
             *
             * @param data
             */
            @android.webkit.JavascriptInterface
            public void startAliPay(String data) {
                // Shows the raw data in a toast and then moves to the subject page; no payment
                // call is made here.
                Toast.makeText(JijiaoH5Activity.this, "支付宝" + data, Toast.LENGTH_LONG).show();
                goToSubject();
            }
        };
    }

    /**
     * 跳转到科目页面
     */
    private void goToSubject() {
        Intent intent = new Intent(this, SubjectActivity.class);
        // The Region extra is attached only when one came with the intent.
        if (region != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("region", region);
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed either way. With toSubject set, the subject page opens and this page
        // closes. Otherwise ContinueEduHomeActivity starts while this page stays on the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("ret = =====================" + toSubject);
            if (toSubject) {
                Intent intent = new Intent(this, SubjectActivity.class);
                if (region != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("region", region);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                finish();
            } else {
                startActivity(new Intent(this, ContinueEduHomeActivity.class));
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a different action is ignored, and the receiver stays registered.
            if (intent != null && intent.getAction().equals(getPackageName() + ".action.WXPayResult")) {
                // The extra defaults to false, so a broadcast without it counts as a failed
                // payment.
                if (intent.getBooleanExtra("WXPayResult", false)) {
                    //支付成功
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // On success a background thread waits 3000 ms before navigating
                                // to the subject page.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //跳转
                            goToSubject();
                        }
                    }.start();
                } else {
                    //支付失败
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG).show();
                }
                // Unregistered after either outcome, so each registration handles a single result.
                if (payResultReceiver != null) {
                    //支付结果后移除广播
                    LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payResultReceiver);
                }
            }
        }
    }
}
