package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    private static final String CART = "{\"code\":1,\"result\":{\"needMoney\":\"99.00\",\"discountMoney\":\"20\","
            + "\"cartList\":[{\"subjectId\":\"s1\",\"subjectName\":\"S\",\"productType\":\"1\",\"status\":\"0\","
            + "\"courseIds\":\"c1\",\"selectCourse\":\"sc1\"}]}}";

    private ActivityController<ShoppingCartActivity> controller;

    private ShoppingCartActivity<?> open() {
        controller = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        // the cart page keeps its mode in CartManager and listens on the shared EventBus
        controller.destroy();
        CartManager.isEditing = false;
        CartManager.clearSelectedCourses();
    }

    private static TextView text(ShoppingCartActivity<?> a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void loadsCartAndChecksOutToOrderConfirmation() throws Exception {
        try (LocalServer server = new LocalServer().answer("/SHOPPING_GET_MOBILE_CART", CART)
                .answer("/SHOPPING_GET_ORDER_INIT", "{\"code\":1,\"result\":{\"orderId\":\"o7\"}}")
                .answer("/GET_COURSE_PROMOT_URL", "{\"code\":1,\"result\":{\"code\":\"0\"}}")) {
            final ShoppingCartActivity<?> a = open();
            assertTrue(LocalServer.waitFor(() -> "￥99.00".equals(text(a, R.id.tv_all_accounts_num).getText().toString())));
            assertEquals("1", server.call("/SHOPPING_GET_MOBILE_CART").params.get("isCart"));
            assertEquals("(已省￥20)", text(a, R.id.tv_saved).getText().toString());

            text(a, R.id.tv_close_account).performClick();
            assertTrue(LocalServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
            assertEquals("sc1", server.call("/GET_COURSE_PROMOT_URL").params.get("courseIDs"));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ConfirmOrderH5Act.class.getName(), next.getComponent().getClassName());
            assertEquals("o7", next.getStringExtra("orderID"));

            // the confirmation page's script pays: the pay page opens for this order
            ActivityController<ConfirmOrderH5Act> page = Robolectric.buildActivity(ConfirmOrderH5Act.class, next).setup();
            ConfirmOrderH5Act confirm = page.get();
            confirm.jsInterface.getClass().getMethod("pay", String.class).invoke(confirm.jsInterface, "{\"payMoney\":10.5}");
            Intent pay = shadowOf(confirm).getNextStartedActivity();
            assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("o7", pay.getStringExtra("orderID"));
            assertEquals("10.5", pay.getStringExtra("payMoney"));
            page.destroy();
        }
    }

    @Test
    public void emptyCartShowsEmptyViewWithoutEditButton() throws Exception {
        try (LocalServer server = new LocalServer().answer("/SHOPPING_GET_MOBILE_CART",
                "{\"code\":1,\"result\":{\"needMoney\":\"0\",\"cartList\":[]}}")) {
            final ShoppingCartActivity<?> a = open();
            assertTrue(LocalServer.waitFor(() -> "购物车空空如也~".equals(text(a, R.id.tv_load_err_text).getText().toString())));
            assertEquals(View.GONE, a.findViewById(R.id.bar_right_btn).getVisibility());
        }
    }

    @Test
    public void deletesOnlyWhenSomethingIsSelected() throws Exception {
        try (LocalServer server = new LocalServer().answer("/SHOPPING_GET_MOBILE_CART", CART)
                .answer("/SHOPPING_DELETE_SELECT_COURSE", "{\"code\":1,\"result\":{\"code\":\"1\"}}")) {
            final ShoppingCartActivity<?> a = open();
            assertTrue(LocalServer.waitFor(() -> a.findViewById(R.id.bar_right_btn).getVisibility() == View.VISIBLE));
            a.findViewById(R.id.bar_right_btn).performClick();

            text(a, R.id.tv_close_account).performClick();
            assertEquals("亲，您还没有勾选哦", ShadowToast.getTextOfLatestToast());
            assertNull(server.call("/SHOPPING_DELETE_SELECT_COURSE"));

            a.findViewById(R.id.iv_all_selected).performClick();
            assertEquals("删除(1)", text(a, R.id.tv_close_account).getText().toString());
            text(a, R.id.tv_close_account).performClick();
            assertTrue(LocalServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("c1", server.call("/SHOPPING_DELETE_SELECT_COURSE").params.get("courseids"));
            assertTrue(LocalServer.waitFor(() -> server.calls.stream()
                    .filter(c -> c.path.endsWith("/SHOPPING_GET_MOBILE_CART")).count() == 2));
        }
    }

    @Test
    public void editsBookQuantityWithinLimits() throws Exception {
        try (LocalServer server = new LocalServer().answer("/SHOPPING_GET_MOBILE_CART", "{\"code\":1,\"result\":"
                + "{\"code\":\"1\",\"needMoney\":\"20.00\",\"cartList\":[{\"subjectId\":\"s1\",\"productType\":\"2\","
                + "\"status\":\"0\",\"productId\":\"p1\",\"num\":1,\"price\":\"10\"}]}}")) {
            final ShoppingCartActivity<?> a = open();
            assertTrue(LocalServer.waitFor(() -> a.findViewById(R.id.iv_num_jia_layout) != null));
            TextView number = text(a, R.id.et_num);

            a.findViewById(R.id.iv_num_jian_layout).performClick();
            assertEquals("亲，不能再减了哦", ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.calls.size());

            a.findViewById(R.id.iv_num_jia_layout).performClick();
            assertTrue(LocalServer.waitFor(() -> "2".equals(number.getText().toString())));
            LocalServer.Call edit = server.calls.get(1);
            assertEquals("0", edit.params.get("isCart"));
            assertEquals("{productList:[{\"productID\":\"p1\",\"num\":\"2\"}]}", edit.params.get("productids"));
        }
    }
}
