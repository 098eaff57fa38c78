package com.obdera.accmobile.course.activate;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports courseware copied onto the phone: lists the zips in the "cware_import" folder of the
 * external storage (one zip a lesson, named by its cwID); tapping one unpacks it into the
 * download folder of that lesson.
 */
public class ActivationActivity extends BaseModelActivity {

    private final List<File> zips = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void setLayout() {
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                importZip(zips.get(position));
            }
        });
        setContentView(list);
        setTitle("导入课件");
    }

    @Override
    protected void loadData() {
        zips.clear();
        adapter.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), "cware_import").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".zip")) {
                    zips.add(file);
                    adapter.add(file.getName());
                }
            }
        }
        if (zips.isEmpty()) {
            showToast("没有可导入的课件");
        }
    }

    private void importZip(File zip) {
        String cwId = zip.getName().substring(0, zip.getName().length() - ".zip".length());
        File dir = new File(CwarePathHelper.getDownloadPath(this), cwId);
        File target = new File(dir, zip.getName());
        boolean ok = (dir.isDirectory() || dir.mkdirs()) && zip.renameTo(target)
                && ZipUtils.unzip(this, target.getPath(), cwId, "") == 1;
        Toast.makeText(this, ok ? "导入成功" : "导入失败", Toast.LENGTH_SHORT).show();
        loadData();
    }
}
