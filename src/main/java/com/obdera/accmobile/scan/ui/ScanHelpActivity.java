package com.obdera.accmobile.scan.ui;

import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * 扫一扫的使用说明
 */
public class ScanHelpActivity extends BaseModelActivity {

    @Override
    protected void setContentLayout() {
        TextView text = new TextView(this);
        text.setPadding(30, 30, 30, 30);
        text.setText("1. 将手机摄像头对准辅导书中印有的二维码，保持手机稳定；\n"
                + "2. 识别成功后即可查看该页的题目、知识点、相关答疑和详解；\n"
                + "3. 光线较暗时可点击“开灯”打开闪光灯；\n"
                + "4. 扫描他人的二维码名片可查看其个人主页。");
        setContentView(text);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("扫描帮助");
    }
}
