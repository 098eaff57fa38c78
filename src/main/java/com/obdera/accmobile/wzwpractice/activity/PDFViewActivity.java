/*
 * Shows a downloadable document and caches it on external storage under its title. initData reads
 * the "url", "title" and "from" extras and registers for EventBus. loadData sets the title text
 * and file suffix, then loadPdf either opens the cached file or downloads it, directly on Wi-Fi or
 * after a confirm dialog on other networks. The download is expected at dir/title without a
 * suffix, and renameDownloaded appends the suffix and opens it. Events tagged "download_progress"
 * update the bar, and onDestroy cancels the download, releases the view and unregisters.
 */
package com.obdera.accmobile.wzwpractice.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.wzwpractice.download.PdfDownloader;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.DownloadErrorListener;
import com.obdera.startup.listener.DownloadSuccessListener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PDFViewActivity extends BaseModelActivity {

    private ProgressBar progressBar;
    private TBSFileView pdfView;
    private View loadLayout;
    private TextView loadingText;
    private String url;
    /**
     * Serves both as the displayed title and as the cached file name.
     */
    private String title;
    private PdfDownloader downloader;
    /**
     * Set in loadData before loadPdf runs; every local path is built as dir/title plus this
     * suffix.
     */
    private String suffix;
    private String from;
    /**
     * Takes the first run of "." plus letters plus "?", drops the "?", and falls back to ".pdf"
     * when there is no match. For example, "/files/a.docx?t=1" gives ".docx", while
     * "/files/a.docx" with no query gives ".pdf".
     */
    private String extractSuffix(String path) {
        //匹配路径中的文件类型
        String pattern = "\\.([a-zA-z]+)\\?";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(path);
        String result;
        if (m.find()) {
            result = m.group(0);
            if (result.length() > 0) {
                //只要后缀名前面的点
                if (result.contains("?")) {
                    result = result.substring(0, result.indexOf("?"));
                }
            } else {
                result = ".pdf";
            }
        } else {
            result = ".pdf";
            System.out.println("文件路径格式错误!");
        }
        return result;
    }
    private void loadPdf() {
        try {
            if (StringUtil.isNotEmpty(url)) {
                String dir = getDownloadDir();
                if (!TextUtils.isEmpty(dir)) {
                    // The cached copy lives at dir/title plus the suffix, and whether it exists
                    // decides between opening and downloading.
                    String path = dir + File.separator + title;
                    File f = new File(path + suffix);
                    hideErrorView();
                    //判断是否已下载
                    if (f.exists()) {
                        openLocalFile();
                    } else {
                        // With no network the user only gets a toast; the loading layout stays
                        // visible.
                        if (NetworkUtil.isNetworkAvailable(activityContext)) {
                            // 判断网络状态
                            if (NetworkUtil.isWifi(activityContext)) {
                                // 判断是否是wifi
                                startDownload();
                            } else {
                                // 提示当前连接不是WIFI链接，是否使用流量下载
                                showDownloadDialog();
                            }
                        } else {
                            ToastUtil.showToast(activityContext, "请连接网络");
                        }
                    }
                } else {
                    // getDownloadDir returns null when there is no SD card, and that case is
                    // reported as lack of space.
                    loadLayout.setVisibility(View.GONE);
                    errorView.showRetryButton(false);
                    errorView.setErrorText("内存空间不足");
                    showErrorView();
                }
            } else {
                loadLayout.setVisibility(View.GONE);
                errorView.showRetryButton(false);
                errorView.setErrorText("PDF地址为空，加载失败！");
                showErrorView();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PDFVIEW", e.toString());
            loadLayout.setVisibility(View.GONE);
            errorView.showRetryButton(false);
            errorView.setErrorText("文件加载失败了");
            showErrorView();
        }
    }

    /**
     * Cancelling closes the whole activity; confirming starts the download on the current
     * non-Wi-Fi network.
     */
    private void showDownloadDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showContent();
        dialog.setMessage("当前为非WIFI网络，将使用流量下载");
        dialog.getHolder().cancelButton.setText("取消下载");
        dialog.getHolder().confirmButton.setText("继续下载");
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startDownload();
                dialog.dismiss();
            }
        });
    }

    /**
     * 下载文件
     */
    private void startDownload() {
        // Passes the directory and the bare title; the success handler below assumes the file was
        // written there with no suffix.
        downloader = new PdfDownloader(this, url, getDownloadDir(), title);
        downloader.setErrorListener(new DownloadErrorListener() {

            @Override
            public void onError(String msg) {
                loadLayout.setVisibility(View.GONE);
                errorView.showRetryButton(false);
                errorView.setErrorText("下载失败，请退出重试");
                showErrorView();
            }
        });
        downloader.setSuccessListener(new DownloadSuccessListener() {

            @Override
            public void onSuccess(String... msg) {
                String tmpPdfPath = getDownloadDir() + File.separator + title;
                // Renaming appends the suffix, so the next visit finds the cached copy.
                renameDownloaded(tmpPdfPath);
            }
        });
        downloader.start();
    }
    /**
     * 打开本地文件
     */
    private void openLocalFile() {
        // Rebuilds the path from the download dir, title and suffix instead of taking a parameter,
        // so it only ever opens the cached copy.
        try {
            loadLayout.setVisibility(View.GONE);
            String url = getDownloadDir() + File.separator + title + suffix;
            File f = new File(url);
            if (f.exists()) {
                hideErrorView();
                pdfView.openFile(f);
            } else {
                errorView.setErrorText("文件读取错误");
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no SD card is available; otherwise returns the external storage root plus
     * "/" plus the "downloadpath" config property.
     */
    private String getDownloadDir() {
        String downloadDir = null;
        if (StorageUtil.isSdCardAvailable()) {
            String root = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            root += "/";
            downloadDir = root
                    + ConfigManager.getInstance().getProperties()
                    .getProperty("downloadpath");
        }
        return downloadDir;
    }

    /**
     * Does nothing when the temporary file is missing. If the suffixed file already exists, the
     * temporary file is left in place and only logged; either way the suffixed file is then
     * opened. If renameTo fails, openLocalFile shows a read error.
     */
    public void renameDownloaded(String filePath) {
        File f = new File(filePath);
        File pdf = new File(filePath + suffix);
        if (f.exists()) {
            if (pdf.exists()) {
                Logger.debug(logTag, filePath + ".pdf已经存在！");
            } else {
                f.renameTo(pdf);
            }
            loadLayout.setVisibility(View.GONE);
            openLocalFile();
        }
    }
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_pdf_layout);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        pdfView = (TBSFileView) findViewById(R.id.pdfView);
        loadLayout = findViewById(R.id.load_layout);
        loadingText = (TextView) findViewById(R.id.pdf_loading_text);
        baseTitleBar.getRightButton().setText("刷新");
        baseTitleBar.getRightButton().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadPdf();
            }
        });
        baseTitleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        baseTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Deletes only the cached copy and closes the page, so reopening downloads the
                // file again.
                FileUtil.deleteFile(getDownloadDir() + File.separator + title + suffix);
                ToastUtil.showTip(activityContext, "已清理历史文件，请重新打开");
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // When the caller is WareListActivity, the title must contain "cdel": the shown name is
        // the text before it (an index of -1 makes substring throw), and the suffix comes from the
        // URL. Other callers show the full title and use ".pdf".
        if (!StringUtil.isEmpty(from) && "WareListActivity".equals(from)) {
            String fileName = title.substring(0, title.indexOf("cdel"));
            baseTitleBar.getTitleText().setText(fileName);
            suffix = extractSuffix(url);
        } else {
            baseTitleBar.getTitleText().setText(title);
            suffix = ".pdf";
        }
        // Must come after the suffix is assigned, since loadPdf builds its paths with it.
        loadPdf();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloader stays null unless startDownload ran.
        if (downloader != null) {
            downloader.cancel();
        }
        pdfView.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Expects a Bundle whose "progress" string is an integer; for example, "45" sets the bar to 45
     * and shows "已下载45%". An empty value is ignored, and a non-numeric one makes Integer.valueOf
     * throw.
     */
    @Subscriber(tag = "download_progress")
    public void upDate(Bundle progress) {
        String progressStr = progress.getString("progress");
        if (!TextUtils.isEmpty(progressStr)) {
            int futureProgress = Integer.valueOf(progressStr);
            progressBar.setProgress(futureProgress );
            loadingText.setText("已下载" + futureProgress + "%");
        }
    }
}
