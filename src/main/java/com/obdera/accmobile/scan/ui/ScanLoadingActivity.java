package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.scan.bean.ScanResult;
import com.obdera.accmobile.scan.util.ScanApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描后的识别：二维码名片（{"scanType":"1","userID":..}）打开该用户的主页；其余内容（extra "URI"）
 * 交给服务器识别（SCAN_RESULT），结果交给 ScanResultActivity
 */
public class ScanLoadingActivity extends BaseModelActivity {

    @Override
    protected void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(this));
        TextView text = new TextView(this);
        text.setText("正在识别...");
        root.addView(text);
        setContentView(root);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("扫描识别");
    }

    @Override
    protected void loadData() {
        String uri = getIntent().getStringExtra("URI");
        String userId = readCardUser(uri);
        if (userId != null) {
            PersonalNavigator.openPersonalPage(this, userId);
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uri", uri == null ? "" : uri);
        ScanApi.request("SCAN_RESULT", params, ScanResult.class, new ScanApi.Callback<ScanResult>() {
            @Override
            public void onResult(List<ScanResult> list) {
                ScanResult result = list.isEmpty() ? null : list.get(0);
                Intent intent = new Intent(ScanLoadingActivity.this, ScanResultActivity.class);
                intent.putExtra("hasData", result != null && !result.isEmpty());
                intent.putExtra("scanResult", result);
                startActivity(intent);
                finish();
            }
        });
    }

    /** 二维码名片中的用户，不是名片时为 null */
    private static String readCardUser(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return "1".equals(json.optString("scanType")) ? json.optString("userID", null) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
