/*
 * Shows one of two QR codes, chosen by the intent extras. With a user id, a personal card code is
 * drawn at once from a small JSON holding scan type "1" and the id. Otherwise, with a course id, a
 * sign-in code is requested from the school API and drawn from the returned course id and dl
 * value. When that response also carries detail data, the title's right button opens the sign-in
 * result screen. Failures and missing ids go to showQrError, which shows the empty view with a
 * no-network or no-data message. qrData and detail are set by the response callback and read by
 * showQrCode and openSignResult.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarIcon;
import com.obdera.accmobile.scan.bean.ScanInfo;
import com.obdera.accmobile.scan.util.QrCodeUtil;
import com.obdera.accmobile.school.entity.gson.QRData;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolDataRequest;
import com.obdera.accmobile.school.ui.SchoolSignResultActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalQRActivity<S> extends BaseModelActivity {
    private String userId;
    private String courseId;
    private ImageView qrImage;
    private TextView qrHint;
    private QRData qrData;
    private com.obdera.accmobile.school.entity.gson.QRData.DetailEntity detail;
    private String courseName;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_personal_qr);
    }

    @Override
    public com.obdera.baseui.activity.titlebar.ActivityTitleBar createTitleBar() {
        return new TitleBarIcon(this);
    }

    @Override
    protected void initViews() {
        qrImage = (ImageView) findViewById(R.id.iv_personal_qr);
        qrHint = (TextView) findViewById(R.id.tv_qr);
        // Kept hidden until showQrCode finds detail data in a response.
        titleBar.getRightView().setVisibility(View.GONE);
        titleBar.getRightView().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.msb_nav_btn_ck));
    }

    @Override
    protected void initListeners() {
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        emptyView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry asks for the sign-in code again whenever a course id was passed.
                if (courseId != null) {
                    requestQrCode();
                }
            }
        });

        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                openSignResult();
            }
        });
    }

    @Override
    protected void initVariables() {
        userId = getIntent().getStringExtra("uid");
        courseId = getIntent().getStringExtra("courseID");
        courseName = getIntent().getStringExtra("courseName");

    }

    @Override
    protected void loadData() {
        // The user id wins: when both extras are set, only the personal card is shown.
        if (!StringUtil.isEmpty(userId)) {
            hideErrorView();
            ScanInfo scan = new ScanInfo();
            scan.setScanType("1");
            scan.setUserId(userId);
            qrHint.setText("我的二维码名片");
            titleBar.getTitleView().setText("二维码名片");
            // Example: user id "42" encodes the text {"scanType":"1","userID":"42"} into the
            // image.
            qrImage.setImageBitmap(QrCodeUtil.createQrCode(buildScanJson(scan)));
        } else {
            if (courseId != null && courseId.length() != 0) {
                hideErrorView();
                qrHint.setText("请学员扫描此二维码，完成签到");
                titleBar.getTitleView().setText("二维码签到");
                showLoadingView();
                // 刷新数据，更新界面
                requestQrCode();
            } else {
                showQrError();
                // With neither id there is nothing to retry, so the retry control is hidden.
                emptyView.showRetry(false);
            }
        }
    }

    /**
     * 根据扫描信息生成json格式的字符串
     */
    private String buildScanJson(ScanInfo scan) {
        // Returns an empty string if building the JSON fails.
        String json = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("scanType", scan.getScanType());
            obj.put("userID", scan.getUserId());
            json = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 扫码签到二维码请求
     */
    private void requestQrCode() {
        SchoolDataRequest request = new SchoolDataRequest<>(
                SchoolApi.GET_CODE_PRESERVE, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                hideLoadingView();
                // A null success flag counts as a failure.
                if (apiResponse.isSuccess() == null || !apiResponse.isSuccess()) {
                    showQrError();
                } else {
                    // Only the first result item is read. A code of "1" means the response can be
                    // drawn; any other code shows the error state.
                    qrData = (QRData) apiResponse.getResult().get(0);
                    if (qrData.getCode().equals("1")) {
                        showQrCode();
                    } else {
                        showQrError();
                    }
                }
            }
        });

        // The course id is added after the callback is built and before the request is sent.
        request.getParams().addParam("courseID",courseId);
        request.sendRequest();
    }

    /**
     * 展示二维码
     */
    private void showQrCode() {
        // Guards against a response without the date map, which holds the course id and dl values.
        if (qrData == null || qrData.getQrcodeDateMap() == null) {
            showQrError();
            return;
        }
        hideErrorView();
        // The code encodes a URL: the mobileapi base from ConfigManager, then the getCodePreserve
        // path with courseID and dl parameters. With course 7 and dl "x", the query ends
        // "?&courseID=7&dl=x".
        String qrAction = ConfigManager.getInstance().getProperty("mobileapi") + "/school/auth/mianshou/getCodePreserve?&courseID="+qrData.getQrcodeDateMap().getCourseID()+"&dl="+qrData .getQrcodeDateMap().getDl();
        qrImage.setImageBitmap(QrCodeUtil.createQrCode(qrAction));
        detail = qrData.getDetail();
        if(detail != null){
            titleBar.getRightView().setVisibility(View.VISIBLE);
        }else{
            titleBar.getRightView().setVisibility(View.GONE);
        }
    }

    private void openSignResult(){
        // Does nothing until a response has supplied detail. The class time is the begin and end
        // times joined with "-", such as "08:00-09:30". className comes from the intent's
        // courseName, not from the response.
        if(detail != null){
            Intent signResultIntent = new Intent(context,SchoolSignResultActivity.class);
            signResultIntent.putExtra("classID",detail.getClassID());
            signResultIntent.putExtra("classDate",detail.getClassDate());
            signResultIntent.putExtra("classTime",detail.getBeginTime()+"-"+detail.getEndTime());
            signResultIntent.putExtra("className",courseName);
            context.startActivity(signResultIntent);
        }
    }

    /**
     * 展示二维码失败的状态
     */
    private void showQrError() {
        // Picks the message from the connectivity at the time of the call, so a request that fails
        // while offline is reported as no network.
        showErrorView();
        // 判断网络状态
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            emptyView.showNoNetwork();
            emptyView.setMessage("无网络");
        } else {
            emptyView.showNoData();
            emptyView.setMessage("暂无二维码");
        }
    }



}
