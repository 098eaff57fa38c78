package com.obdera.accmobile.shopping.manager;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.bean.CartItem2;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车的共享状态：是否在编辑、当前列表中的商品和编辑时勾选的商品（按商品记住，列表刷新后保留），
 * 以及购物车数目的刷新
 */
public class CartManager {

    /** 购物车页是否处于编辑（删除）状态 */
    public static boolean isEditing;

    private static final List<CartItem2> items = new ArrayList<>();
    private static final Set<String> selectedKeys = new HashSet<>();

    private static String keyOf(CartItem2 item) {
        return item.getProductType() + ":" + item.getProductIds() + ":" + item.getCourseIds();
    }

    /** 记下列表中的商品，并按记住的勾选恢复它的状态 */
    public static void initSelectState(CartItem2 item) {
        String key = keyOf(item);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (keyOf(items.get(i)).equals(key)) {
                items.remove(i);
            }
        }
        items.add(item);
        item.setChecked(selectedKeys.contains(key));
    }

    /** state 为 "1" 勾选，"0" 取消 */
    public static void updateSelectState(CartItem2 item, String state) {
        if ("1".equals(state)) {
            selectedKeys.add(keyOf(item));
        } else {
            selectedKeys.remove(keyOf(item));
        }
    }

    public static void setSelectState(CartItem2 item, String state) {
        updateSelectState(item, state);
    }

    public static void updateSelected(CartItem2 item, String state) {
        updateSelectState(item, state);
    }

    public static int getSelectedCount() {
        int count = 0;
        for (CartItem2 item : items) {
            if (selectedKeys.contains(keyOf(item))) {
                count++;
            }
        }
        return count;
    }

    public static String getSelectedCourseIds() {
        return join(true);
    }

    public static String getSelectedProductIds() {
        return join(false);
    }

    /** 列表中有效课程的选课 id，逗号分隔，结算时发给服务器 */
    public static String getSelectCourse() {
        StringBuilder sb = new StringBuilder();
        for (CartItem2 item : items) {
            if ("1".equals(item.getProductType()) && !"1".equals(item.getStatus())
                    && item.getSelectCourse() != null && item.getSelectCourse().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item.getSelectCourse());
            }
        }
        return sb.toString();
    }

    private static String join(boolean courses) {
        StringBuilder sb = new StringBuilder();
        for (CartItem2 item : items) {
            String ids = courses ? item.getCourseIds() : item.getProductIds();
            if (selectedKeys.contains(keyOf(item)) && ids != null && ids.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(ids);
            }
        }
        return sb.toString();
    }

    public static void clearSelectedCourses() {
        selectedKeys.clear();
    }

    public static void clearLocalCache() {
        items.clear();
    }

    public static void removeItem(CartItem2 item) {
        selectedKeys.remove(keyOf(item));
        items.remove(item);
    }

    /** 修改纸质书数量时发送的商品：{productList:[{"productID":..,"num":..}]} */
    public static String buildProductIds(CartItem2 item, String number) {
        return "{productList:[{\"productID\":\"" + item.getProductId() + "\",\"num\":\"" + number + "\"}]}";
    }

    /** 重新取购物车数目，存下后通知各页面的角标 */
    public static void refreshCart() {
        CartRequest<CartItem> request = new CartRequest<>(CartApi.SHOPPING_GET_MOBILE_CART,
                new ResponseCallback<CartItem>() {
                    @Override
                    public void onResponse(ApiResponse<CartItem> response) {
                        List<CartItem> list = response.getData();
                        if (response.isSuccess() && list != null && list.size() > 0
                                && list.get(0).getCartCount() != null) {
                            AppPreferences.getInstance().setCartCount(list.get(0).getCartCount());
                            EventBus.getDefault().post(1, "updateCount");
                        }
                    }
                });
        request.getParams().put("selectCourse", "");
        request.getParams().put("productids", "");
        request.getParams().put("isProductNum", "0");
        request.getParams().put("isCart", "1");
        request.execute();
    }

    public static void notifyCartChanged() {
        refreshCart();
    }

    public static void onCartChanged() {
        refreshCart();
    }

    /** 订单付款后购物车中的商品已买下 */
    public static void onOrderPaid() {
        clearSelectedCourses();
        clearLocalCache();
        refreshCart();
    }
}
