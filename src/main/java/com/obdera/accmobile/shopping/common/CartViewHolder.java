package com.obdera.accmobile.shopping.common;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.shopping.bean.CartItem;

import org.simple.eventbus.EventBus;

/**
 * 购物车商品条目：按 id 缓存子视图；numEditor 记着正在改数量的输入框和新数量
 */
public class CartViewHolder extends RecyclerView.ViewHolder {

    public final NumEditor numEditor = new NumEditor();
    private final SparseArray<View> views = new SparseArray<>();

    public CartViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public static class NumEditor {
        public EditText editText;
        public String number;

        /** 服务器接受了新数量：显示它，并把新的金额交给购物车页 */
        public void onCartUpdated(CartItem cart) {
            if (editText != null && number != null) {
                editText.setText(number);
            }
            Bundle bundle = new Bundle();
            bundle.putString("needMoney", cart.getNeedMoney());
            bundle.putString("discountMoney", cart.getDiscountMoney());
            bundle.putString("vipMsg", cart.getAdDesc());
            EventBus.getDefault().post(bundle, "updateMoney");
        }
    }
}
