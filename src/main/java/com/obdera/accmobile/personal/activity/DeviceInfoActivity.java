package com.obdera.accmobile.personal.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * 设备信息（排查问题用）：机型、系统版本、应用版本和屏幕
 */
public class DeviceInfoActivity extends BaseModelActivity {

    private TextView infoText;

    @Override
    protected void setContentLayout() {
        ScrollView scroll = new ScrollView(this);
        infoText = new TextView(this);
        infoText.setPadding(30, 30, 30, 30);
        infoText.setTextIsSelectable(true);
        scroll.addView(infoText);
        setContentView(scroll);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("设备信息");
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        infoText.setText("品牌：" + Build.BRAND
                + "\n机型：" + Build.MODEL
                + "\n系统版本：Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\n应用版本：" + version
                + "\n屏幕：" + metrics.widthPixels + " x " + metrics.heightPixels + "，" + metrics.densityDpi + "dpi");
    }
}
