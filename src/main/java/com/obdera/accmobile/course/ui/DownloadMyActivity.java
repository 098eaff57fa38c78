/*
 * Shows the "my downloads" screen: a storage bar for the download root, the list of downloaded
 * courses and an entry to the downloads in progress. Storage sizes are read once in findViews.
 * Both course lists are reloaded from CourseDownloadDao in each onResume, and refreshView then
 * picks which layouts are visible. Tapping a course opens DownloadEndActivity with the course in
 * the "downloadCware" extra, which that screen reads.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.course.adapter.DownloadMyCourseAdapter;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.classroom.cwarepackage.util.ZipUtils;
import com.obdera.classroom.cwarepackage.util.CwarePathHelper;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.startup.dialog.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * 我的下载界面
 */
public class DownloadMyActivity extends BaseModelActivity {

    private RelativeLayout nullLayout;
    private LinearLayout downloadingLayout;
    private TextView sizeText;
    private SeekBar sdcardBar;
    private ListView listView;
    private DownloadMyCourseAdapter adapter;
    private DownloadManager downloadManager;
    private TextView downloadingText;
    /**
     * The adapter is built from this list, so list positions index into it.
     */
    private ArrayList<CourseItem> cwareList;// 已下载的课程
    /**
     * Course tree used only for its size. A non-empty tree shows the downloading entry and keeps
     * the empty layout hidden.
     */
    private ArrayList finishedList;

    /**
     * Sizes in GB with two decimals, from getTotalSpaceGb and getFreeSpaceGb.
     */
    private double totalSpace;// 总的存储卷空间大小
    private double freeSpace;// 存储卷可用空间大小
    private double usedSpace;// 已用大小

    @Override
    protected void setLayout() {

        setContentView(R.layout.download_my_layout);
    }

    @Override
    protected void findViews() {
        nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
        downloadingLayout = (LinearLayout) findViewById(R.id.downloadingButton);
        listView = (ListView) findViewById(R.id.downloadCwareListView);
        sizeText = (TextView) findViewById(R.id.downloadSizeProgress);
        downloadingText = (TextView) findViewById(R.id.downloadingText);
        sdcardBar = (SeekBar) findViewById(R.id.sdcard_size_bar);

        titleBar.getTitleView().setText("我的下载");
        titleBar.getRightButton().setText("导入");
        titleBar.getRightButton().setVisibility(View.VISIBLE);

        totalSpace = getTotalSpaceGb();
        freeSpace = getFreeSpaceGb();
        // Used space is rounded to two decimals. For example, 14.73 total and 3.2 free give 11.53,
        // and the bar shows (int)(1153/14.73), that is 78. When storage is not mounted both sizes
        // are 0, the division gives NaN, and the int cast turns it into 0.
        usedSpace = totalSpace - freeSpace;
        usedSpace = Math.round(usedSpace * 100) / 100.0;
        sdcardBar.setMax(100);

        sdcardBar.setProgress((int) (usedSpace * 100 / totalSpace));
        // The bar is disabled, so it only displays usage.
        sdcardBar.setEnabled(false);
        sizeText.setText("已缓存：" + String.valueOf(usedSpace) + "GB    剩余：" + String.valueOf(freeSpace) + "GB");
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // When AppState.isSyncing() is true, import opens ActivationActivity only if
                // ZipUtils.canImport allows it. Otherwise a dialog is shown whose confirm starts
                // login.
                if (AppState.isSyncing()) {
                    if (ZipUtils.canImport(context, true)) {
                        startActivity(new Intent(context, ActivationActivity.class));
                    }
                } else {
                    ProgressDialogUtil.show(context, new ProgressDialogUtil.Callback() {
                        @Override
                        public void onConfirm() {
                            LoginHelper.startLogin(context);
                        }
                    });
                }

            }
        });
        downloadingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, DownloadingActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
                CourseItem cware = cwareList.get(position);
                Intent intent = new Intent(context, DownloadEndActivity.class);
                intent.putExtra("downloadCware", cware);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both lists on each return to the screen, so newly finished or deleted downloads
        // appear.
        downloadManager = DownloadManagerHolder.getInstance();
        cwareList = CourseDownloadDao.getDownloadedExpiredCwares(AppState.getServerUrl());
        finishedList = CourseDownloadDao.getExpiredCourseTree(AppState.getServerUrl());
        refreshView();
    }

    private void refreshView() {
        // With no courses, the adapter is cleared, and the empty layout appears only when the
        // course tree is empty as well.
        if (cwareList != null && cwareList.size() > 0) {
            nullLayout.setVisibility(View.GONE);
            adapter = new DownloadMyCourseAdapter(context, cwareList);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
            if (finishedList.size() < 1) {
                nullLayout.setVisibility(View.VISIBLE);
            } else {
                nullLayout.setVisibility(View.GONE);
            }
        }
        // The entry label reads 下载中 when the manager has downloading tasks and 暂停中 otherwise.
        if (finishedList.size() > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
            if (downloadManager != null && downloadManager.getDownloadingTasks().size() > 0) {
                downloadingText.setText("下载中");
            } else {
                downloadingText.setText("暂停中");
            }
        } else {
            downloadingLayout.setVisibility(View.GONE);
            downloadingText.setText("暂无下载");
        }
    }

    /**
     * 获取外部存储卷空闲空间大小
     * 
     * @return 空闲空间（GB）
     */
    private double getFreeSpaceGb() {
        // Returns 0 when storage is not mounted or any call throws.
        double cardsize = 0;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = CwarePathHelper.getDownloadRoot();
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Multiplying by 100 before the long divisions keeps hundredths of a GB. For
                // example, 3,435,973,837 free bytes give 320, which becomes 3.2.
                long freeGbSpace = availableBlocks * blockSize * 100 / 1024 / 1024 / 1024;
                cardsize = Math.round(freeGbSpace) / 100.0;
            }
        } catch (Exception e) {
            cardsize = 0.0;
        }
        return cardsize;
    }

    /**
     * 获取总的存储卷大小
     * 
     * @return 总空间（GB）
     */
    private double getTotalSpaceGb() {
        // Works the same way as getFreeSpaceGb, but uses the total block count instead of the
        // available blocks.
        double cardsize = 0;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = CwarePathHelper.getDownloadRoot();
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSize();
                long blockCount = stat.getBlockCount();
                // 以1Gb = 1024Mb = 1024 * 1024Kb = 1024 * 1024 * 1024b
                long gbSpace = blockCount * blockSize * 100 / 1024 / 1024 / 1024;
                cardsize = Math.round(gbSpace) / 100.0;
            }
        } catch (Exception e) {
            cardsize = 0.0;
        }
        return cardsize;
    }

}
