package com.obdera.accmobile.shopping.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.shopping.bean.myorder.OrderDetailListBean;

/**
 * 订单列表中一件商品的一行：图片、名称、单价和数量
 */
public class OrderDetailItemView {

    private final LinearLayout view;

    public OrderDetailItemView(Context context, OrderDetailListBean detail) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(20, 10, 20, 10);
        ImageView image = new ImageView(context);
        view.addView(image, new LinearLayout.LayoutParams(120, 90));
        ImageLoader.loadImage(context, image, detail.getProductImg(), R.drawable.main_class_icon);
        TextView name = new TextView(context);
        name.setText(detail.getProductName());
        view.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView price = new TextView(context);
        price.setText("¥" + detail.getPrice() + "\nx" + detail.getNum());
        view.addView(price);
    }

    public View getView() {
        return view;
    }
}
