/*
 * Binds one product row in the cart: it shows the current price, the name and an optional
 * struck-through earlier price, and it wires the add-to-cart icon to a CartRequest. Tapping the
 * icon starts the transition indicator and sends the item's course and product ids. A successful
 * response whose first entry has code "1" shows a toast, refreshes the cart through CartManager
 * and posts a "refresh" event on EventBus. The request object is built on the first tap and reused
 * for later taps from the same holder.
 */
package com.obdera.accmobile.shopping.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.bean.CartItem2;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.StringUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CartItemViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView singlePrice;
    private TextView prePrice;
    private TextView productName;
    private ImageView addCartButton;
    /**
     * Built lazily in addToCart and kept for the holder's life, so later taps write the newest
     * item's values into the same parameter map.
     */
    private CartRequest addCartRequest;

    public CartItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        addCartButton = itemView.findViewById(R.id.iv_add_cart);
        singlePrice = itemView.findViewById(R.id.tv_single_price);
        prePrice = itemView.findViewById(R.id.tv_pre_price);
        productName = itemView.findViewById(R.id.tv_name);
    }

    /**
     * Runs on every rebind, and the click listener is replaced each time, so a tap always adds the
     * item the row currently shows.
     */
    public void bind(final CartItem2 item){
        singlePrice.setText("￥" + item.getPrice());
        productName.setText(item.getName());
        if(!StringUtil.isEmpty(item.getPrePrice())){
            showStrikePrice(item);
        } else {
            // Clearing the text keeps a recycled row from still showing the earlier price of the
            // item it displayed before.
            prePrice.setText("");
        }

        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                addToCart(item);
            }
        });
    }

    private void showStrikePrice(CartItem2 item){
        StringBuffer text = new StringBuffer("￥" + item.getPrePrice());
        SpannableString spanText = new SpannableString(text);
        // The span covers the whole string, so "￥" plus a pre-price of 99 gives "￥99" with a line
        // through all three characters.
        spanText.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        prePrice.setText(spanText);
    }

    private void addToCart(CartItem2 item){
        // Only the response callback calls finish; the error path is not handled in this class.
        ActivityTransition.start(context);
        if(addCartRequest == null) {
            addCartRequest = new CartRequest<>(CartApi.SHOPPING_GET_MOBILE_CART, new ResponseCallback<CartItem>() {
                @Override
                public void onResponse(ApiResponse<CartItem> response) {
                    ActivityTransition.finish();
                    if (response.isSuccess()) {
                        List<CartItem> products = response.getData();
                        // Only the first entry's code is checked. An unsuccessful response, an
                        // empty list or any code other than "1" gives no toast and no refresh, but
                        // the indicator is still finished above.
                        if(products != null && products.size() > 0){
                            String pid = products.get(0).getCode();
                            if("1".equals(pid)){
                                ToastUtil.show(context, "加入购物车成功");
                                CartManager.refreshCart();
                                // The Bundle carries no data; subscribers to the "refresh" tag
                                // only react to the signal.
                                EventBus.getDefault().post(new Bundle(), "refresh");
                            }
                        }
                    }
                }
            });
        }
        // Each put replaces the value left by the previous tap, so all five keys are set again
        // before every send.
        addCartRequest.getParams().put("courseEduID", item.getCourseEduId());
        addCartRequest.getParams().put("selectCourse", item.getSelectCourse());
        addCartRequest.getParams().put("productids", item.getProductId());
        addCartRequest.getParams().put("isProductNum", "0");
        addCartRequest.getParams().put("isCart", "0");
        addCartRequest.send();
    }
}
