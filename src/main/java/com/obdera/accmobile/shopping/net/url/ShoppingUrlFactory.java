package com.obdera.accmobile.shopping.net.url;

import com.obdera.accmobile.shopping.net.api.ApiManager;

/**
 * 选课下单网页的地址，拼法同购物接口
 */
public class ShoppingUrlFactory extends ApiManager {
}
