package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/**
 * 订单中的一件商品
 */
public class OrderDetailListBean implements Serializable {

    private String productName;
    private String productImg;
    private String price;
    private String num;

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }
}
