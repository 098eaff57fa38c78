package com.obdera.accmobile.ebook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.ebook.entity.EbookProduct;

/**
 * A book's table of contents.
 */
public class CatalogFragment extends BaseFragment {

    public static CatalogFragment newInstance(EbookProduct.BookSku book, int isBuy) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        bundle.putInt("isBuy", isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.ebook_web_fragment);
        EbookProduct.BookSku book = (EbookProduct.BookSku) getArguments().getSerializable("book");
        String catalog = book == null ? null : book.getCatalog();
        if (TextUtils.isEmpty(catalog)) {
            tipView.show();
            tipView.setTipText("暂无目录");
            tipView.showButton(false);
            return;
        }
        WebView webView = findView(R.id.ebook_web);
        webView.loadDataWithBaseURL(null, catalog, "text/html", "utf-8", null);
    }
}
