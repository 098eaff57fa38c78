package com.obdera.accmobile.shopping.net.api;

import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.bean.DeleteResult;
import com.obdera.accmobile.shopping.bean.MailAddressItem;
import com.obdera.accmobile.shopping.bean.PickUpResult;
import com.obdera.accmobile.shopping.bean.SendWayItem;
import com.obdera.accmobile.shopping.bean.myorder.OrderListBean;
import com.obdera.accmobile.shopping.net.request.CartParams;

/**
 * 购物车接口。每个常量是一个共享实例，参数在下次调用前一直保留；地址取自配置文件中与常量同名的键，
 * entity 为返回列表的元素类型
 */
public enum CartApi implements com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams {

    SHOPPING_GET_MOBILE_CART(CartItem.class),
    GET_COURSE_PROMOT_URL(DeleteResult.class),
    SHOPPING_DELETE_SELECT_COURSE(DeleteResult.class),
    SHOPPING_GET_ORDER_INIT(DeleteResult.class),
    SAVE_CURSTERMER_PICKUP(PickUpResult.class),
    GET_ORDER_LIST(OrderListBean.class),
    DELETE_ORDER(DeleteResult.class),
    GET_ADDRESS_LIST(MailAddressItem.class),
    GET_SEND_WAY(SendWayItem.class);

    public final Class<?> entity;
    private final CartParams params = new CartParams();

    CartApi(Class<?> entity) {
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

    @Override
    public CartParams getParams() {
        return params;
    }
}
