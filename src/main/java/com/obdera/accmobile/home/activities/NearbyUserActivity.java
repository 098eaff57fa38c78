package com.obdera.accmobile.home.activities;

import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.LocationInfo;

/**
 * 摇一摇摇到的附近的同学（extra "location"）
 */
public class NearbyUserActivity extends BaseModelActivity {

    private TextView infoView;

    @Override
    protected void setContentLayout() {
        infoView = new TextView(this);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        infoView.setPadding(pad, pad, pad, pad);
        infoView.setTextSize(16);
        infoView.setTextColor(0xFF333333);
        infoView.setLineSpacing(0, 1.5f);
        setContentView(infoView);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("附近的同学");
        LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("location");
        if (info == null) {
            infoView.setText("没有找到附近的同学");
            return;
        }
        infoView.setText(text(info.getUserName()) + ("1".equals(info.getOnline()) ? "（在线）" : "（离线）")
                + "\n地区：" + text(info.getProvince()) + " " + text(info.getAddress())
                + "\n距离：" + text(info.getDistance()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
