/*
 * Prompts the user to buy a book and lets them add it to the shopping cart. setContentView reads
 * the book id and prices from the intent, findViews looks up the views and shows bookPrice, and
 * setListeners wires the cart button. findViews must run before setListeners, or
 * shoppingCartButton is still null. A click checks the network and AppState.isSyncing() before
 * adding the book.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.framework.util.NetworkUtil;

import java.util.HashMap;

/**
 * 图书详情的提示买书的界面
 *
 */
public class EbookHintBuyActivity extends BaseModelFragmentActivity {

    private Button shoppingCartButton;
    private TextView priceView;
    private int bookId;
    private int bookInitPrice;
    private int extraFlag;
    private double bookPrice;

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setContentView() {
        Intent intent = this.getIntent();
        bookId = intent.getIntExtra("bookId", 0);
        bookInitPrice = intent.getIntExtra("bookInitPrice", 0);
        bookPrice = intent.getDoubleExtra("bookPrice", 0);
        extraFlag = intent.getIntExtra(
                "", 0);
        setContentView(R.layout.activity_ebook_hint_buy);
    }

    @Override
    protected void setListeners() {
        shoppingCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // No network shows a tip and stops, and a false AppState.isSyncing() opens login
                // instead; the book is added only when both checks pass.
                if (!NetworkUtil.isNetworkAvailable(EbookHintBuyActivity.this)) {
                    ActivityTransition.showNetworkTip(EbookHintBuyActivity.this, "");
                    return;
                } else if (!AppState.isSyncing()) {
                    ActivityTransition.openLogin(EbookHintBuyActivity.this);
                    return;
                }
                // The cart entry is keyed by the book id as a string: id 2066 gives the key "2066"
                // mapped to JsonBean(1, 2066).
                JsonBean bookAdd = new JsonBean(1, bookId);
                HashMap<String, JsonBean> hashMap = new HashMap<>();
                hashMap.put(String.valueOf(bookId), bookAdd);
                new ActivityTransition<>(EbookHintBuyActivity.this).joinShoppingCar(hashMap, EbookHintBuyActivity.this, "", 1);

            }
        });

    }

    @Override
    protected void findViews() {
        baseTitleBar.getTitleView().setText("");
        priceView = (TextView) findViewById(R.id.tv_price);
        shoppingCartButton = (Button) findViewById(R.id.bt_isshoppingCar);
        // Concatenation uses Double's string form, so a price of 29 shows as "29.0".
        priceView.setText(bookPrice + "");
    }


}
