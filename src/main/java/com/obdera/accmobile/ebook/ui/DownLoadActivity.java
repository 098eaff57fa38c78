/*
 * Drives the download of one sample book from a single button. onCreate builds a Book and
 * DownloadInfo for book "2066", whose URL is the configured courseapi address plus a fixed zip
 * path, adds it to bookList and labels the button with calcProgress. A click passes that book to
 * handleBookClick, which stops on unsellable or pre-sale books and then branches on the download
 * status: 0 starts, 1 opens ReadActivity, 2 pauses and 4 resumes. startDownload, stopDownload and
 * resumeDownload look the book up in bookList by id, set its new status and hand its DownloadInfo
 * to DownloadManager.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.download.DownloadManager;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.service.BookService;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DownLoadActivity extends AppCompatActivity {
    private DownloadManager downloadManager;
    private List<Book> bookList = new ArrayList<Book>();
    private Context context;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 计算下载进度
     */
    private int calcProgress(DownloadInfo downloadInfo) {
        // Returns a whole percent scaled to below 90: 50 of 100 downloaded gives (int)(0.5 * 100 *
        // 0.9) = 45. A file size of 0 returns 0, and so does a finished download (downloaded >=
        // total). Negative results are dropped, leaving 0.
        int progress = 0;
        if (downloadInfo.getFileSize() != 0) {
            float downloaded = downloadInfo.getDownloadSize();
            float total = downloadInfo.getFileSize();
            int tmp;
            if (downloaded < total) {
                tmp = (int) (downloaded / total * 100 * 0.9f);
            } else {
                tmp = 0;
            }
            if (tmp >= 0) {
                progress = tmp;
            }
        }
        return progress;
    }

    /**
     * 对下载按钮点击按钮的时候的判断,初始,暂停的时候 两种状态
     */
    private void handleStatusCode(Book book, int status) {
        // Acts only on Wi-Fi, or when the book has no local file path yet; otherwise the click
        // does nothing. handleBookClick has already checked that the DownloadInfo is non-null.
        // Status 0 starts and status 4 resumes, both for the book with id "2066"; any other status
        // is ignored.
        if (NetworkUtil.isWifiConnected(this)
                || book.getDownloadInfo().getFilePath() == null) {
            if (status == 0) {
                Logger.log("BookshelfActivity", "");
                startDownload("2066");
            } else if (status == 4) {
                Logger.log("BookshelfActivity", "");
                resumeDownload("2066");
            }
        }
    }

    /**
     * 开始下载图书
     */
    private void startDownload(String bookId) {
        // Without a network nothing is started. With one, every book in bookList whose id equals
        // bookId is set to status 2, which handleBookClick answers with a pause, before
        // DownloadManager.download gets its DownloadInfo; a null bookId matches nothing.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (bookList != null && !bookList.isEmpty()) {
                for (Book book : bookList) {
                    if (bookId != null && bookId.equals(book.getBookId())) {
                        book.getDownloadInfo().setStatus(2);
                        downloadManager.download("", book.getDownloadInfo(), 0);
                    }
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 停止下载图书
     */
    private void stopDownload(String bookId) {
        // Same lookup as startDownload, but it sets status 4, which the next click turns into a
        // resume, and calls DownloadManager.pause.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (bookList != null && !bookList.isEmpty()) {
                for (Book book : bookList) {
                    if (bookId != null && bookId.equals(book.getBookId())) {
                        book.getDownloadInfo().setStatus(4);
                        downloadManager.pause("", book.getDownloadInfo());
                    }
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 恢复下载图书
     */
    private void resumeDownload(String bookId) {
        // Mirrors startDownload with DownloadManager.resume; the status goes back to 2, so the
        // next click pauses again.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (bookList != null && !bookList.isEmpty()) {
                for (Book book : bookList) {
                    if (bookId != null && bookId.equals(book.getBookId())) {
                        book.getDownloadInfo().setStatus(2);
                        downloadManager.resume("", book.getDownloadInfo(), 0);
                    }
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 点击图书的处理
     */
    public void handleBookClick(final Book book) {
        // The checks run in order and each returns early: a null book, a non-empty sell status
        // other than "1", and a pre-sale flag whose string form is "1". A sell status of "2" stops
        // here, while an empty one passes.
        if (book == null) {
            Logger.log("DownLoadActivity", "");
            return;
        }

        String sellStatus = book.getSellStatus();
        if (!StringUtil.isEmpty(sellStatus) && !("1".equals(sellStatus))) {
            Logger.log("DownLoadActivity", "套餐不能进行相关操作");
            return;
        }

        if ("1".equals(String.valueOf(book.getPreSaleFlag()))) {
            Logger.log("DownLoadActivity", "您好，此书为预售书籍,尚未发布哦, 相关动态请及时关注官网");
            return;
        }

        // 根据下载信息判断对下载按钮的不同操作
        if (book.getDownloadInfo() != null) {
            // An empty download URL ends the click with a toast before the status is looked at, so
            // no download call is made for that book.
            if (StringUtil.isEmpty(book.getDownloadInfo().getDownloadUrl())) {
                Toast.makeText(context, "该图书下载地址获取失败, 请重新进入程序尝试下载", Toast.LENGTH_LONG).show();
                Logger.log("DownLoadActivity", "该图书下载地址获取失败, 请重新进入程序尝试下载");
                return;
            }

            // Status 3, or any other value not listed, falls to default and does nothing.
            switch (book.getDownloadInfo().getStatus()) {
                case 0: // 开始下载
                    Logger.log("BookshelfActivity", "");
                    handleStatusCode(book, 0);
                    break;
                case 1: // 已下载完成 可以阅读
                    Logger.log("BookshelfActivity", "图书已经下载完成 点击进入阅读界面");
                    startReadActivity(book.getBookId(), book.getBookName(), true, book.getPrice());
                    break;
                case 2: // 暂停下载
                    Logger.log("BookshelfActivity", "");
                    stopDownload(book.getBookId());
                    break;
                case 4: // 恢复下载
                    Logger.log("BookshelfActivity", "");
                    handleStatusCode(book, 4);
                    break;
                default:
                    return;
            }
        } else if (book.getDownloadInfo() == null) {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            Logger.log("DownLoadActivity", "该图书下载地址失败, 请重新进入程序");
        } else {
            startReadActivity(book.getBookId(), book.getBookName(), true, book.getPrice());
        }
    }


    public void startReadActivity(String bookId, String bookName, boolean isBuy, String price) {
        // The read page receives the id, name, purchase flag and price; a non-empty price that is
        // not a number makes Double.parseDouble throw NumberFormatException.
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("bookId", bookId);
        // A book whose price was never set, as the one built in onCreate, passes 0.
        intent.putExtra("bookPrice", StringUtil.isEmpty(price) ? 0 : Double.parseDouble(price));
        intent.putExtra("isBuy", isBuy);
        intent.putExtra("bookName",
                bookName);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        context = this;
        downloadManager = DownloadManager.getInstance(this);
        new BookService(this);
        // The single book in bookList is assembled here by hand: id "2066", course "236", and a
        // download URL built from the "courseapi" config value plus a fixed zip path.
        Book b = new Book();
        b.setBookId("2066");
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setBookId("2066");
        downloadInfo.setCourseId("236");
        b.setDownloadInfo(downloadInfo);
        b.getDownloadInfo().setBookId("2066");
        b.getDownloadInfo().setDownloadUrl(ConfigManager.getInstance().getValue("courseapi") + "/StaticPage/ebook/3/123/236.zip");
        bookList.add(b);
         Button btn_down_load = (Button)findViewById(R.id.btn_down_load);
         // The button label is the bare progress number, such as "45" when half the file is
         // downloaded.
         btn_down_load.setText(calcProgress(b.getDownloadInfo())+"");
    }

    public void onDownLoadClick(View v) {
        // Takes index 0, the book added in onCreate; nothing else adds to bookList in this
        // activity.
        Book book = bookList.get(0);
        handleBookClick(book);
    }
}
