package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.classroom.cwarepackage.CwareManager;

/**
 * 更多下载设置：课件下载目录，点击进入目录选择（PathActivity 以 200 返回并存下所选目录）
 */
public class SettingDownloadMore extends BaseModelActivity {

    private static final int REQUEST_PATH = 1;
    private TextView pathText;

    @Override
    protected void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        TextView label = new TextView(this);
        label.setText("下载目录（点击修改）");
        root.addView(label);
        pathText = new TextView(this);
        pathText.setPadding(0, 20, 0, 20);
        pathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingDownloadMore.this, PathActivity.class), REQUEST_PATH);
            }
        });
        root.addView(pathText);
        setContentView(root);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("下载设置");
        pathText.setText(CwareManager.getInstance().getDownloadPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PATH && resultCode == 200) {
            String path = AppPreferences.getInstance().getImportPath(null);
            if (path != null) {
                CwareManager.getInstance().setDownloadPath(path);
                pathText.setText(path);
            }
        }
    }
}
