package com.obdera.accmobile.shopping.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.BaseModelActivity;

/**
 * 结算前的促销提示：显示服务器给的内容（extra "content"），可继续结算订单 orderID 或返回购物车
 */
public class PromptActivty extends BaseModelActivity {

    private String orderId;

    @Override
    protected void readIntent() {
        orderId = getIntent().getStringExtra("orderID");
    }

    @Override
    protected void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        TextView contentView = new TextView(this);
        contentView.setText(getIntent().getStringExtra("content"));
        root.addView(contentView);
        Button goOn = new Button(this);
        goOn.setText("继续结算");
        goOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmOrderH5Act.start(PromptActivty.this, orderId);
                finish();
            }
        });
        root.addView(goOn);
        Button back = new Button(this);
        back.setText("返回购物车");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);
        setContentView(root);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("温馨提示");
    }
}
