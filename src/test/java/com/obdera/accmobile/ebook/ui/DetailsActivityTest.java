package com.obdera.accmobile.ebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /** As the book city opens a paper book. */
    private static DetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("isBook", 0).putExtra("productID", 5).putExtra("isbuy", 0);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsBookFromServer() throws Exception {
        try (LocalServer server = new LocalServer().answer("/EBOOK_BOOK_DETAIL",
                "{\"code\":1,\"productList\":[{\"productId\":5,\"title\":\"税法教材\",\"price\":30,\"reserveState\":1}]}")) {
            DetailsActivity activity = open();
            TextView title = (TextView) activity.findViewById(R.id.tv_title_content);
            assertTrue(LocalServer.waitFor(() -> "税法教材".contentEquals(title.getText())));
            assertEquals("5", server.call("/EBOOK_BOOK_DETAIL").params.get("prodectId"));
            // a book not yet out is reserved, not bought
            assertEquals(View.VISIBLE, activity.findViewById(R.id.e_book_bt_reserve).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.bt_buy_book).getVisibility());
        }
    }

    @Test
    public void failedAnswerShowsNoData() throws Exception {
        try (LocalServer server = new LocalServer().answer("/EBOOK_BOOK_DETAIL", "{\"code\":0,\"msg\":\"error\"}")) {
            DetailsActivity activity = open();
            String noData = activity.getString(R.string.no_data);
            assertTrue(LocalServer.waitFor(() -> hasText(activity.getWindow().getDecorView(), noData)));
        }
    }

    @Test
    public void aSignedInUserJoinsACombinationWithNoBookOfItsOwnToTheCart() throws Exception {
        try (LocalServer server = new LocalServer().answer("/EBOOK_JOIN_CART", "{\"code\":1}").answer("/EBOOK_BOOK_DETAIL",
                "{\"code\":1,\"productList\":[],\"combinationList\":[{\"productId\":7,\"title\":\"习题册\",\"price\":20}]}")) {
            AppPreferences.getInstance().setLogin(true);
            DetailsActivity activity = open();
            RecyclerView combination = (RecyclerView) activity.findViewById(R.id.details_combination_recyclerView);
            assertTrue(LocalServer.waitFor(() -> combination.getAdapter() != null));
            activity.findViewById(R.id.bt_join_shopping_car).performClick();
            assertTrue(LocalServer.waitFor(() -> server.call("/EBOOK_JOIN_CART") != null));
            assertTrue(server.call("/EBOOK_JOIN_CART").params.get("productList").contains("7"));
        }
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
