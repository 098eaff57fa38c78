package com.obdera.accmobile.shopping.net.api;

import com.obdera.accmobile.shopping.bean.CouponBean;
import com.obdera.accmobile.shopping.net.request.CartParams;
import com.obdera.framework.net.api.RequestApi;

/**
 * 订单、支付相关的网页和接口。地址取自配置文件中与常量同名的键；entity 为接口返回列表的元素类型，
 * 网页为 null
 */
public enum OrderH5Page implements RequestApi, com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams, com.obdera.framework.net.param.RequestParams {

    NEW_SELECT_CLASS(null),
    NEW_SELECT_BC(null),
    NEW_SELECT_CLASS_TUOZHAN(null),
    NEW_SELECT_CLASS_TUOZHAN_SECOND(null),
    HasSelected(null),
    HasSelectedEditor(null),
    MAKE_SURE_ORDER_H5(null),
    CONFIRM_ORDER_H5(null),
    FINISHED_ORDER_H5(null),
    CHECK_LOGISTICS(null),
    MEMPOSTINFO(null),
    orderNewPay(null),
    AilPay(null),
    UnionPay(null),
    UnionNotifyNew(null),
    StudyCardPay(null),
    AccountPay(null),
    CMB_PAY_REQUEST(null),
    getCoupo(CouponBean.class),
    dealVoucherDetail(CouponBean.class),
    useVoucherMoney(null);

    public final Class<?> entity;
    private final CartParams params = new CartParams();

    OrderH5Page(Class<?> entity) {
        this.entity = entity;
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String getPath() {
        return name();
    }

    @Override
    public CartParams getParams() {
        return params;
    }
}
