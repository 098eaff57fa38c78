package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.fragment.BookEventHub;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.util.StorageUtil;

import java.io.File;
import java.util.Arrays;

/**
 * Reads a downloaded book (extras "bookId", "bookName"): the first page (html, or else text) of
 * the book's unzipped folder. A book not bought (extra "isBuy" false) leads to EbookHintBuyActivity.
 */
public class ReadActivity extends BaseModelFragmentActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.ebook_web_fragment);
    }

    @Override
    protected void findViews() {
        if (!getIntent().getBooleanExtra("isBuy", true)) {
            // a book not bought is offered for sale with its price instead of being read
            startActivity(new Intent(this, EbookHintBuyActivity.class).putExtras(getIntent())
                    .putExtra("bookId", Integer.parseInt(getIntent().getStringExtra("bookId"))));
            finish();
            return;
        }
        titleBar.setTitle(getIntent().getStringExtra("bookName"));
        File page = firstPage(new File(ActivityTransition.getBookDir() + File.separator
                + StorageUtil.getUserDir() + File.separator + getIntent().getStringExtra("bookId")));
        if (page == null) {
            errorView.show();
            errorView.setMessage("图书文件不存在，请重新下载");
            errorView.setButtonVisible(false);
            return;
        }
        WebView webView = (WebView) findViewById(R.id.ebook_web);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl("file://" + page.getAbsolutePath());
    }

    /** The first .html/.htm file in name order, searched depth first, else the first .txt. */
    static File firstPage(File dir) {
        File html = find(dir, ".htm");
        return html != null ? html : find(dir, ".txt");
    }

    private static File find(File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            File found = file.isDirectory() ? find(file, suffix) : isPage(file, suffix) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean isPage(File file, String suffix) {
        String name = file.getName().toLowerCase();
        return name.endsWith(suffix) || name.endsWith(suffix + "l");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BookEventHub.post();
    }
}
