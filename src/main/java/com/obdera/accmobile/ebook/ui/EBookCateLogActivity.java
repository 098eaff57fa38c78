/*
 * Shows a book's chapter catalog. setContentView reads the serialized BookSku and the purchase
 * flag from the intent. findViews builds a CatalogFragment from both and adds it to the page's
 * layout container, and the back button closes the page.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.entity.EbookProduct;
import com.obdera.accmobile.ebook.fragment.CatalogFragment;

/**
 * 图书目录显示页面
 *
 */
public class EBookCateLogActivity extends BaseModelFragmentActivity {

    private CatalogFragment catalogFragment;
    private EbookProduct.BookSku productListBean;
    private int isBuy;

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setContentView() {
        Intent intent = getIntent();
        // Both fields must be read here, before findViews, which passes them to
        // CatalogFragment.newInstance; isBuy defaults to 0 when the extra is missing.
        productListBean = (EbookProduct.BookSku) intent.getSerializableExtra("productListBean");
        isBuy = intent.getIntExtra("isBuy", 0);
        setContentView(R.layout.activity_ebook_cate_log);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        baseTitleBar.getTitleView().setText("");
        baseTitleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        catalogFragment = CatalogFragment.newInstance(productListBean, isBuy);
        // 把章节加载到fragment中
        getSupportFragmentManager().beginTransaction()
                .add(R.id.e_book_catelog_layout, catalogFragment).commit();
    }
}
