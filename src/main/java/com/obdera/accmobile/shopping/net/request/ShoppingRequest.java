package com.obdera.accmobile.shopping.net.request;

import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 订单页接口（优惠券等）的请求，与购物车接口同样收发
 */
public class ShoppingRequest<T> extends CartRequest<T> {

    public ShoppingRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
    }
}
