package com.obdera.accmobile.shopping;

import static com.obdera.accmobile.testing.Screens.await;
import static com.obdera.accmobile.testing.Screens.find;
import static com.obdera.accmobile.testing.Screens.next;
import static com.obdera.accmobile.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.accmobile.shopping.activities.PayWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.schoolserver.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop jobs from the launcher, signed in as zhangsan, against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest {

    @After
    public void leaveCart() {
        CartManager.isEditing = false;
        CartManager.clearSelectedCourses();
    }

    private static MainActivity signedIn() throws Exception {
        return Screens.signedIn("zhangsan", "123456");
    }

    /** The cart from the home tab's cart button. */
    private static Activity cart(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.fl_shop_car));
        Activity cart = next(main);
        await(cart, "建设工程经济 精讲班");
        return cart;
    }

    /** The cart row of a product, by its name. */
    private static View row(Activity cart, String name) {
        View v = find(cart.findViewById(R.id.lrv_cart_list), name);
        while (v.findViewById(R.id.btn_delete) == null && v.findViewById(R.id.iv_add_cart) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String total(Activity cart) {
        return ((TextView) cart.findViewById(R.id.tv_all_accounts_num)).getText().toString();
    }

    @Test
    public void cartQuantitiesRecommendedItemsAndDeletes() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            Activity cart = cart(signedIn());
            assertTrue(LocalServer.waitFor(() -> "￥544.00".equals(total(cart))));
            AppStart.screenshot(cart, "shop-cart");

            tap(row(cart, "历年真题").findViewById(R.id.iv_num_jia_layout));
            assertTrue(LocalServer.waitFor(() -> "￥580.00".equals(total(cart))));
            tap(row(cart, "施工管理（电子书）").findViewById(R.id.iv_num_jia_layout));
            tap(row(cart, "历年真题").findViewById(R.id.iv_num_jian_layout));
            assertTrue(LocalServer.waitFor(() -> "￥572.00".equals(total(cart))));

            // a recommended course goes into the cart
            tap(row(cart, "建设工程法规 精讲班").findViewById(R.id.iv_add_cart));
            assertTrue(LocalServer.waitFor(() -> "￥1052.00".equals(total(cart))));

            // a row's own delete, then the edit mode's delete of all that is ticked
            tap(row(cart, "历年真题").findViewById(R.id.btn_delete));
            assertTrue(LocalServer.waitFor(() -> "￥1016.00".equals(total(cart))));

            // a book's quantity field, cleared and left, shows 1 again, also when its row is not the subject's last one
            tap(row(cart, "施工管理（电子书）").findViewById(R.id.iv_num_jian_layout));
            assertTrue(LocalServer.waitFor(() -> "￥988.00".equals(total(cart))));
            tap(row(cart, "建设工程施工管理 精讲班").findViewById(R.id.iv_add_cart));
            assertTrue(LocalServer.waitFor(() -> "￥1348.00".equals(total(cart))));
            EditText number = row(cart, "施工管理（电子书）").findViewById(R.id.et_num);
            tap(number);
            number.setText("");
            number.clearFocus();
            assertEquals("1", number.getText().toString());
            tap(cart.findViewById(R.id.bar_right_btn));
            tap(cart.findViewById(R.id.iv_all_selected));
            tap(cart.findViewById(R.id.tv_close_account));
            assertTrue(LocalServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
            await(cart, "购物车空空如也");
            assertEquals(0, SchoolServer.where(server.data.getAsJsonObject("shop").getAsJsonArray("carts"), "uid", "1001").size());
        }
    }

    /** Calls the page's JavaScript bridge as its buttons do. */
    private static void js(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** Calls the bridge as the web view does, on its own bridge thread, and waits for the call to end. */
    private static void jsOffMain(Object bridge, String method, String... args) throws Exception {
        Exception[] thrown = new Exception[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                js(bridge, method, args);
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** What the order page's web view last loaded. */
    private static String page(Activity web) {
        View view = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.basex5_web)).getView();
        return String.valueOf(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
    }

    /** The screen's list, once it holds a row with {@code text}; returns that row's position. */
    private static int row(ListView list, String text) throws Exception {
        int[] at = {-1};
        LocalServer.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertTrue(text + " not listed", at[0] >= 0);
        return at[0];
    }

    private static ListView list(Activity activity) {
        return first(activity.getWindow().getDecorView());
    }

    private static ListView first(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = first(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject address(SchoolServer server, String postHisId) {
        return SchoolServer.find(server.data.getAsJsonObject("shop").getAsJsonArray("addresses"), "postHisId", postHisId);
    }

    @Test
    public void checkoutWithAddressesPickUpMailTypeCouponsAndUnpaidPayments() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            Activity cart = cart(signedIn());
            assertTrue(LocalServer.waitFor(() -> "￥544.00".equals(total(cart))));
            tap(cart.findViewById(R.id.tv_close_account));
            ConfirmOrderH5Act confirm = (ConfirmOrderH5Act) next(cart);
            String orderId = confirm.getIntent().getStringExtra("orderID");
            JsonObject order = SchoolServer.find(server.data.getAsJsonObject("shop").getAsJsonArray("orders"), "orderID", orderId);
            assertEquals(3, order.getAsJsonArray("items").size());
            assertTrue(page(confirm), page(confirm).contains("MAKE_SURE_ORDER_H5"));

            // an address chosen from the list
            js(confirm.jsInterface, "addAddress", "{\"operationType\":\"edit\",\"flag\":1,\"postHisID\":\"1\"}");
            Activity addresses = next(confirm);
            list(addresses).performItemClick(null, row(list(addresses), "浦东新区"), 0);
            assertTrue(page(confirm), page(confirm).startsWith("javascript:retPostHis(") && page(confirm).contains("世纪大道2号"));

            // edited
            js(confirm.jsInterface, "addAddress", "{\"operationType\":\"edit\",\"flag\":1,\"postHisID\":\"2\"}");
            addresses = next(confirm);
            ListView rows = list(addresses);
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "浦东新区"), 0);
            Activity edit = next(addresses);
            ((EditText) edit.findViewById(R.id.et_add_detail)).setText("世纪大道100号");
            tap(edit.findViewById(R.id.tv_add_save));
            assertTrue(LocalServer.waitFor(() -> "2".equals(SchoolServer.text(order, "postHisId"))));
            assertEquals("世纪大道100号", SchoolServer.text(address(server, "2"), "address"));

            // added, with its area picked
            js(confirm.jsInterface, "addAddress", "{\"operationType\":\"add\",\"flag\":0}");
            Activity add = next(confirm);
            ((EditText) add.findViewById(R.id.et_add_uname)).setText("张三");
            ((EditText) add.findViewById(R.id.et_add_phone)).setText("13800000001");
            ((EditText) add.findViewById(R.id.et_add_detail)).setText("深南大道3号");
            tap(add.findViewById(R.id.tv_add_area_select));
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ListView areas = first(picker.getWindow().getDecorView());
            areas.setItemChecked(row(areas, "深圳市 福田区"), true);
            tap(Screens.find(picker.getWindow().getDecorView(), "确定"));
            AppStart.screenshot(add, "shop-address-add");
            tap(add.findViewById(R.id.bar_right_btn));
            assertTrue(LocalServer.waitFor(() -> "3".equals(SchoolServer.text(order, "postHisId"))));
            assertEquals("440304", SchoolServer.text(address(server, "3"), "areaId"));

            // deleted
            js(confirm.jsInterface, "addAddress", "{\"operationType\":\"edit\",\"flag\":1,\"postHisID\":\"3\"}");
            addresses = next(confirm);
            rows = list(addresses);
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "深南大道3号"), 0);
            Activity delete = next(addresses);
            tap(delete.findViewById(R.id.bar_right_btn));
            tap(((com.obdera.accmobile.personal.view.ExitConfirmDialog) ShadowDialog.getLatestDialog()).getView().exitText);
            assertTrue(LocalServer.waitFor(() -> address(server, "3") == null));

            // picked up instead of posted
            js(confirm.jsInterface, "addAddress", "{\"addressType\":\"2\",\"flag\":0}");
            Activity pickUp = next(confirm);
            ((EditText) pickUp.findViewById(R.id.et_add_name)).setText("张三");
            ((EditText) pickUp.findViewById(R.id.et_add_phone)).setText("13800000001");
            tap(pickUp.findViewById(R.id.tv_add_save));
            assertTrue(LocalServer.waitFor(() -> order.has("pickUp")));

            // the mail type
            js(confirm.jsInterface, "addPostType", "{\"flag\":1,\"sendTypeID\":\"1\",\"isInvoice\":\"0\"}");
            Activity mail = next(confirm);
            list(mail).performItemClick(null, row(list(mail), "平邮"), 0);
            assertTrue(page(confirm), page(confirm).startsWith("javascript:retSendWay(") && page(confirm).contains("平邮"));

            // coupons: the 500 threshold one leaves the 300 one unusable; the chosen ones go on the order
            js(confirm.jsInterface, "voucher");
            Activity coupons = next(confirm);
            tap(await(coupons, "满500减100"));
            tap(await(coupons, "图书券10元"));
            tap(await(coupons, "满300减50"));
            assertEquals("该优惠券与所选不能同时使用", ShadowToast.getTextOfLatestToast());
            AppStart.screenshot(coupons, "shop-coupons");
            tap(coupons.findViewById(R.id.tv_mailtype_confirm));
            assertTrue(LocalServer.waitFor(() -> order.getAsJsonArray("coupons").size() == 2));

            // each payment ends unpaid
            for (String[] pay : new String[][] {{"startAccountPay"}, {"startAliPay", "434.00"}, {"startUnoinPay", "434.00"},
                {"startWXPay", "434.00"}}) {
                js(confirm.jsInterface, "pay", "{\"payMoney\":434.00,\"cousesMoney\":\"444.00\"}");
                PayWebActivity payPage = (PayWebActivity) next(confirm);
                jsOffMain(payPage.jsBridge, pay[0], java.util.Arrays.copyOfRange(pay, 1, pay.length));
                assertTrue(pay[0], LocalServer.waitFor(() -> payPage.isFinishing()));
                assertEquals(0, order.get("payStatus").getAsInt());
            }
            // the unpaid answer is told in the app's words
            assertTrue(ShadowToast.showedToast("支付失败，请重试"));
            js(confirm.jsInterface, "pay", "{\"payMoney\":434.00,\"cousesMoney\":\"444.00\"}");
            PayWebActivity payPage = (PayWebActivity) next(confirm);
            js(payPage.jsBridge, "startStudyCardPay");
            android.app.AlertDialog card = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) org.robolectric.Shadows.shadowOf(card).getView()).setText("card7");
            card.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(LocalServer.waitFor(() -> payPage.isFinishing()));
            js(confirm.jsInterface, "pay", "{\"payMoney\":434.00,\"cousesMoney\":\"444.00\"}");
            PayWebActivity cmbPage = (PayWebActivity) next(confirm);
            js(cmbPage.jsBridge, "startCMBPay", "434.00");
            Activity cmb = next(cmbPage);
            assertTrue(LocalServer.waitFor(() -> cmb.findViewById(R.id.web_error_layout).getVisibility() == View.VISIBLE));
            assertEquals(0, order.get("payStatus").getAsInt());
        }
    }

    /** 我的订单, from the 我的 tab. */
    private static Activity orders(MainActivity main) throws Exception {
        main.indicator.getChildAt(4).performClick();
        AppStart.idle(300);
        tap(main.findViewById(R.id.rl_my_order));
        Activity orders = next(main);
        await(orders, "9002");
        return orders;
    }

    /** The row of an order, by its number. */
    private static View order(Activity orders, String id) {
        View v = find(orders.getWindow().getDecorView(), "订单号：" + id);
        while (v.findViewById(R.id.tv_delete_order) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void myOrdersPayLogisticsAndDelete() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            Activity orders = orders(signedIn());
            AppStart.screenshot(orders, "shop-orders");
            assertTrue(AppStart.visibleTexts(orders.getWindow().getDecorView()).contains("订单号：9001"));
            assertEquals(View.GONE, order(orders, "9001").findViewById(R.id.tv_pay).getVisibility());
            assertTrue(((TextView) order(orders, "9002").findViewById(R.id.tv_getMoney)).getText().toString().contains("280.00"));

            tap(order(orders, "9001").findViewById(R.id.tv_see_logistics));
            Activity logistics = next(orders);
            assertTrue(LocalServer.waitFor(() -> page(logistics).contains("CHECK_LOGISTICS") && page(logistics).contains("orderID=9001")));
            // the back key on a page with history goes back a page and keeps the screen
            android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) logistics.findViewById(R.id.basex5_web)).getView();
            org.robolectric.Shadows.shadowOf(web).pushEntryToHistory(page(logistics));
            org.robolectric.Shadows.shadowOf(web).pushEntryToHistory(page(logistics) + "#detail");
            logistics.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse("the logistics screen closed", logistics.isFinishing());
            assertEquals(page(logistics), web.getUrl());

            tap(order(orders, "9002").findViewById(R.id.tv_pay));
            Activity confirm = next(orders);
            assertEquals("9002", confirm.getIntent().getStringExtra("orderID"));

            tap(order(orders, "9002").findViewById(R.id.tv_delete_order));
            assertTrue(LocalServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(LocalServer.waitFor(() -> find(orders.getWindow().getDecorView(), "订单号：9002") == null));
            assertEquals(1, server.data.getAsJsonObject("shop").getAsJsonArray("orders").size());
        }
    }

    @Test
    public void courseMartAddsToCartBuysNowAndOpensCustomerService() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            Activity orders = orders(signedIn());
            tap(order(orders, "9001").findViewById(R.id.tv_keep_choose));
            ShoppingMainWebActivity mart = (ShoppingMainWebActivity) next(orders);
            View web = ((com.obdera.web.widget.X5ProgressWebView) mart.findViewById(R.id.shopping_web)).webView.getView();
            assertTrue(LocalServer.waitFor(() -> String.valueOf(org.robolectric.Shadows.shadowOf((android.webkit.WebView) web)
                    .getLastLoadedUrl()).contains("NEW_SELECT_CLASS")));

            js(mart.jsInterface, "addToShoppingCartSuccess", "{\"courseids\":\"s1201\"}");
            assertTrue(LocalServer.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(mart.isFinishing());

            tap(order(orders, "9001").findViewById(R.id.tv_keep_choose));
            ShoppingMainWebActivity again = (ShoppingMainWebActivity) next(orders);
            js(again.jsInterface, "immediatelyBuy", "{\"courseids\":\"s2101\"}");
            Activity cart = next(again);
            await(cart, "建设工程施工管理 精讲班");
            assertTrue(LocalServer.waitFor(() -> "￥1384.00".equals(total(cart)))); // both courses are in it

            tap(order(orders, "9001").findViewById(R.id.tv_keep_choose));
            ShoppingMainWebActivity third = (ShoppingMainWebActivity) next(orders);
            js(third.jsInterface, "goToCustomerService");
            Activity chat = next(third);
            assertTrue(chat instanceof ChatWebActivity);
            assertTrue(Screens.loadedUrl(chat).contains("WEB_CHAT_HOST"));
            // its phone button, once confirmed, opens the dialer on the service number
            chat.findViewById(R.id.bar_right_btn).performClick();
            tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            Intent dial = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + chat.getString(R.string.customer_phone_num2), dial.getDataString());
            // a photo's upload answered after the chat has closed no longer reaches its page
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
            ((ChatWebActivity) chat).sendMessageToWeb("{}", chat.getCacheDir() + "/photo.jpg");
            AppStart.idle(100);
        }
    }
}
