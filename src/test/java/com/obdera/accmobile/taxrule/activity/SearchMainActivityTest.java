package com.obdera.accmobile.taxrule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    private static Intent searchIntent(String keyword, String start, String stop) {
        SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class).putExtra("from", 0))
                .setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.tv_keywords).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), 0, new Intent().putExtra("keyWords", keyword));
        main.findViewById(R.id.ll_promulgation_start).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), 0,
                new Intent().putExtra("start_time", start).putExtra("stop_time", stop));
        main.findViewById(R.id.ll_promulgation_stop).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), 0, new Intent().putExtra("stop_time", stop));
        main.findViewById(R.id.tv_search_btn).performClick();
        return shadow.getNextStartedActivity();
    }

    /** Rows of the search history (the app's own database) for a keyword. */
    private static int records(String keyword) throws Exception {
        java.lang.reflect.Method db = LocalTaxRuleData.class.getDeclaredMethod("db");
        db.setAccessible(true);
        try (Cursor c = ((SQLiteDatabase) db.invoke(null)).rawQuery(
                "SELECT type FROM search_record WHERE keyword = ?", new String[]{keyword})) {
            return c.getCount();
        }
    }

    @Test
    public void searchShowsResultsAndStoresHistory() throws Exception {
        try (LocalServer server = new LocalServer()
                .answer("/TAX_SEARCH", "{\"code\":1,\"list\":[{\"id\":\"9\",\"title\":\"增值税暂行条例\"}]}")) {
            Intent intent = searchIntent("增值税", "2024年1月", "2024年2月");
            assertEquals(SearchResultAct.class.getName(), intent.getComponent().getClassName());
            assertEquals("2024-1-01", intent.getStringExtra("bbdateStart"));
            assertEquals("2024-2-29", intent.getStringExtra("bbdateEnd"));

            SearchResultAct result = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
            RecyclerView list = (RecyclerView) result.findViewById(R.id.lrv_search_result);
            assertTrue(LocalServer.waitFor(() -> list.isShown() && hasText(list, "增值税暂行条例")));
            assertEquals("增值税", server.call("/TAX_SEARCH").params.get("keyword"));
            assertEquals("2024-2-29", server.call("/TAX_SEARCH").params.get("bbdateEnd"));
            // the full search and its quick (keyword only) copy
            assertTrue(LocalServer.waitFor(() -> records("增值税") == 2));
        }
    }

    @Test
    public void failedSearchShowsErrorAndStoresNothing() throws Exception {
        try (LocalServer server = new LocalServer().answer("/TAX_SEARCH", "{\"code\":0}")) {
            Intent intent = searchIntent("消费税", "0年0月", "2023年2月");
            assertEquals("", intent.getStringExtra("bbdateStart"));
            assertEquals("2023-2-28", intent.getStringExtra("bbdateEnd"));
            SearchResultAct result = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
            View err = result.findViewById(R.id.lel);
            assertTrue(LocalServer.waitFor(() -> err.isShown() && hasText(err, "暂无法规数据")));
            assertEquals(0, records("消费税"));
        }
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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
