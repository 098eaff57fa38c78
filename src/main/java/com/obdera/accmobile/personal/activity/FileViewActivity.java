package com.obdera.accmobile.personal.activity;

import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.classroom.cwarepackage.CwareManager;

import java.io.File;

/**
 * 目录检测（排查问题用）：应用用到的目录是否存在、可读可写及其下的文件数
 */
public class FileViewActivity extends BaseModelActivity {

    private TextView infoText;

    @Override
    protected void setContentLayout() {
        ScrollView scroll = new ScrollView(this);
        infoText = new TextView(this);
        infoText.setPadding(30, 30, 30, 30);
        scroll.addView(infoText);
        setContentView(scroll);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("目录检测");
        StringBuilder sb = new StringBuilder();
        describe(sb, "下载目录", CwareManager.getInstance().getDownloadPath());
        describe(sb, "应用文件", getFilesDir().getAbsolutePath());
        describe(sb, "缓存", getCacheDir().getAbsolutePath());
        File external = getExternalFilesDir(null);
        describe(sb, "外部存储", external == null ? null : external.getAbsolutePath());
        infoText.setText(sb.toString());
    }

    private static void describe(StringBuilder sb, String name, String path) {
        sb.append(name).append("：").append(path == null ? "无" : path).append('\n');
        if (path != null) {
            File dir = new File(path);
            String[] files = dir.list();
            sb.append("  存在：").append(dir.exists())
                    .append("  可读：").append(dir.canRead())
                    .append("  可写：").append(dir.canWrite())
                    .append("  文件数：").append(files == null ? 0 : files.length).append('\n');
        }
    }
}
