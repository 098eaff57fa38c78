package com.obdera.accmobile.shopping;

import static com.obdera.accmobile.testing.Screens.await;
import static com.obdera.accmobile.testing.Screens.find;
import static com.obdera.accmobile.testing.Screens.next;
import static com.obdera.accmobile.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
        MainActivity main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        main.indicator.getChildAt(0).performClick();
        AppStart.idle(300);
        return main;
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
            tap(cart.findViewById(R.id.bar_right_btn));
            tap(cart.findViewById(R.id.iv_all_selected));
            tap(cart.findViewById(R.id.tv_close_account));
            assertTrue(LocalServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
            await(cart, "购物车空空如也");
            assertEquals(0, SchoolServer.where(server.data.getAsJsonObject("shop").getAsJsonArray("carts"), "uid", "1001").size());
        }
    }
}
