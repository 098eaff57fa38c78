package com.obdera.accmobile.ebook.entity.join_shopping_car;

import java.io.Serializable;

/**
 * One product to put in the cart: how many and which.
 */
public class JsonBean implements Serializable {
    private int num;
    private int productId;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public JsonBean(int num, int productId) {
        this.num = num;
        this.productId = productId;
    }
}
