package com.obdera.accmobile.ebook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.EbookProduct;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.BookDetailsRequest;
import com.obdera.accmobile.ebook.tools.DateUtil;
import com.obdera.accmobile.ebook.ui.EBookCateLogActivity;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.HashMap;
import java.util.List;

/**
 * An e-book's page: cover, name, price and introduction; it can be put on the shelf, bought,
 * its catalog opened, or the page switched to the paper edition (DetailSwitchListener).
 */
public class BookDetailFragment extends BaseFragment implements View.OnClickListener {

    /** The shelf, told when a book is put on it from here. */
    private static OnRefreshListener refreshListener;

    private int productId;
    private int isBuy;
    private EbookProduct.BookSku book;
    private ImageView coverView;
    private TextView titleView;
    private TextView priceView;
    private TextView shelfButton;
    private TextView buyButton;
    private WebView introView;

    public static BookDetailFragment newInstance(int productId, int isBuy, String bookUrl) {
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productID", productId);
        bundle.putInt("isBuy", isBuy);
        bundle.putString("bookUrl", bookUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        productId = getArguments().getInt("productID");
        isBuy = getArguments().getInt("isBuy");
        setContentView(R.layout.ebook_detail_fragment);
        coverView = findView(R.id.ebook_detail_cover);
        titleView = findView(R.id.ebook_detail_title);
        priceView = findView(R.id.ebook_detail_price);
        introView = findView(R.id.ebook_detail_intro);
        shelfButton = findView(R.id.ebook_detail_shelf);
        buyButton = findView(R.id.ebook_detail_buy);
        shelfButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        findView(R.id.ebook_detail_paper).setOnClickListener(this);
        findView(R.id.ebook_detail_catalog).setOnClickListener(this);
        buyButton.setVisibility(isBuy == 1 ? View.GONE : View.VISIBLE);
        if (new ShelfBookDao(getActivity()).isOnShelf(String.valueOf(productId))) {
            markShelved();
        }
        load();
    }

    private void load() {
        loadingView.show();
        BookDetailsRequest<EbookProduct> request = new BookDetailsRequest<>(EbookApiType.GETBOOKDETAILS,
                new ResponseCallback<EbookProduct>() {
                    @Override
                    public void onResponse(ApiResponse<EbookProduct> response) {
                        loadingView.hide();
                        List<EbookProduct> data = response.getData();
                        List<EbookProduct.BookSku> skus = data == null || data.isEmpty() || data.get(0) == null
                                ? null : data.get(0).getProductList();
                        if (skus == null || skus.isEmpty() || getActivity() == null) {
                            tipView.show();
                            tipView.setTipText(R.string.no_data);
                            tipView.showButton(false);
                            return;
                        }
                        book = skus.get(0);
                        titleView.setText(book.getTitle());
                        priceView.setText("￥" + book.getPrice());
                        ActivityTransition.loadCover(getActivity(), coverView, book.getCoverUrl());
                        introView.loadDataWithBaseURL(null, book.getIntroduction(), "text/html", "utf-8", null);
                    }
                });
        request.getParams().put("prodectId", String.valueOf(productId));
        request.execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ebook_detail_paper) {
            if (getActivity() instanceof DetailSwitchListener) {
                ((DetailSwitchListener) getActivity()).showIntroFragment(productId);
            }
        } else if (book == null) {
            ActivityTransition.showToast(getActivity(), "图书信息获取失败, 请重试");
        } else if (id == R.id.ebook_detail_catalog) {
            Intent intent = new Intent(getActivity(), EBookCateLogActivity.class);
            intent.putExtra("productListBean", book);
            intent.putExtra("isBuy", isBuy);
            startActivity(intent);
        } else if (id == R.id.ebook_detail_shelf) {
            addToShelf();
        } else if (id == R.id.ebook_detail_buy) {
            if (!AppState.isLogin()) {
                ActivityTransition.openLogin(getActivity());
                return;
            }
            HashMap<String, JsonBean> map = new HashMap<>();
            map.put(String.valueOf(productId), new JsonBean(1, productId));
            new ActivityTransition<>(getActivity()).joinShoppingCar(map, getActivity(),
                    String.valueOf(book.getSubjectId()), 1);
        }
    }

    private void addToShelf() {
        String id = String.valueOf(productId);
        Book shelved = new Book();
        shelved.setBookId(id);
        shelved.setProductId(id);
        shelved.setBookName(book.getTitle());
        shelved.setProductName(book.getTitle());
        shelved.setCoverUrl(book.getCoverUrl());
        shelved.setPrice(String.valueOf(book.getPrice()));
        shelved.setIntroduction(book.getIntroduction());
        shelved.setBookType(isBuy == 1 ? 1 : 0);
        new BookRepository(getActivity()).insert(shelved);
        ShelfBookDao dao = new ShelfBookDao(getActivity());
        if (dao.containsBook(id)) {
            dao.restoreToShelf(id);
        } else {
            dao.addToShelf(isBuy == 1 ? 1 : 0, AppState.getUid(), id, DateUtil.now(), 0);
        }
        markShelved();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void markShelved() {
        shelfButton.setSelected(true);
        shelfButton.setEnabled(false);
        shelfButton.setText("已加入书架");
    }

    /** The screen that can show the paper edition instead. */
    public interface DetailSwitchListener {
        void showIntroFragment(int productId);
    }

    /** Told when a book was put on the shelf. */
    public interface OnShelfChangeListener {
        void onShelfChanged();
    }

    /** A shelf that reloads its books; a shelf change makes it reload. */
    public interface OnRefreshListener extends OnShelfChangeListener {
        void onRefresh();

        @Override
        default void onShelfChanged() {
            onRefresh();
        }
    }
}
