package com.obdera.accmobile.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车接口的返回：code 为 1 表示成功（2 时 message 为服务器的提示），以及购物车的数目、金额、
 * 广告语、商品列表和推荐列表
 */
public class CartItem implements Serializable {

    private String code;
    private String status;
    private String message;
    private String cartCount;
    private String adDesc;
    private String needMoney;
    private String discountMoney;
    private String percent;
    private List<CartItem2> cartList;
    private List<CartItem2> recommendList;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status != null ? status : code;
    }

    public String getMessage() {
        return message;
    }

    public String getCartCount() {
        return cartCount;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getNeedMoney() {
        return needMoney;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getPercent() {
        return percent;
    }

    public List<CartItem2> getCartList() {
        return cartList;
    }

    public List<CartItem2> getRecommendList() {
        return recommendList;
    }
}
