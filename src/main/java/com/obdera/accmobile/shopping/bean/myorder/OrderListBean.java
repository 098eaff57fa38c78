package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单中的一个订单。payStatus：0 未付款，1 已付款；isLogistics 为 1 时支持查看物流
 */
public class OrderListBean implements Serializable {

    private String orderID;
    private String orderTime;
    private String productNum;
    private String payMoney;
    private String postMoney;
    private int payStatus;
    private int isLogistics;
    private List<OrderDetailListBean> orderDetailList;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPostMoney() {
        return postMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getIsLogistics() {
        return isLogistics;
    }

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList == null ? new java.util.ArrayList<OrderDetailListBean>() : orderDetailList;
    }
}
