package com.obdera.accmobile.taxrule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** A first-time user's tax-rule search from 我的, against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaxRuleJobsTest {

    /** The tax-rule database outlives a test's app: start with no categories, organizations or history. */
    @Before
    public void firstTimeUser() throws Exception {
        java.lang.reflect.Method db = LocalTaxRuleData.class.getDeclaredMethod("db");
        db.setAccessible(true);
        ((android.database.sqlite.SQLiteDatabase) db.invoke(null)).delete("category", null, null);
        ((android.database.sqlite.SQLiteDatabase) db.invoke(null)).delete("organization", null, null);
        LocalTaxRuleData.getInstance().clearSearchRecords();
    }

    private static String param(SchoolServer server, String name) {
        SchoolServer.Call last = null;
        for (SchoolServer.Call call : server.calls) {
            last = call.path.endsWith("/TAX_SEARCH") ? call : last;
        }
        return last.params.get(name);
    }

    @Test
    public void searchFiltersByCategoryAndKeepsItsHistory() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            main.indicator.getChildAt(4).performClick();
            AppStart.idle(300);
            main.findViewById(R.id.tax_layout).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            ActivityController<SearchMainActivity> searchMain = org.robolectric.Robolectric
                    .buildActivity(SearchMainActivity.class, open).setup();
            SearchMainActivity search = searchMain.get();
            Screens.await(search, "暂无法规分类，点“法规类型”获取");

            search.findViewById(R.id.tv_keywords).performClick();
            shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), 0,
                    new Intent().putExtra("keyWords", "条例"));
            search.findViewById(R.id.tv_search_btn).performClick();
            SearchResultAct result = (SearchResultAct) Screens.next(search);
            Screens.await(result, "中华人民共和国增值税暂行条例");
            Screens.await(result, "中华人民共和国企业所得税法实施条例");

            // the categories this first search fetched fill the 类别 filter
            assertTrue(LocalServer.waitFor(() -> LocalTaxRuleData.getInstance().getCategories().size() > 1));
            result.findViewById(R.id.tv_classes).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView categories = (ListView) popup.getContentView();
            assertEquals(4, categories.getAdapter().getCount());
            categories.performItemClick(null, 3, 3);
            assertTrue(LocalServer.waitFor(() -> Screens.find(result.getWindow().getDecorView(), "中华人民共和国增值税暂行条例") == null
                    && Screens.find(result.getWindow().getDecorView(), "中华人民共和国企业所得税法实施条例") != null));
            assertEquals("3", param(server, "category"));
            assertEquals("企业所得税", ((android.widget.TextView) result.findViewById(R.id.tv_classes)).getText().toString());

            // back on the search page: the search is in its history and the categories in 法规分类
            searchMain.pause().resume();
            Screens.await(search, "全国  条例");
            Screens.await(search, "个人所得税");
            AppStart.screenshot(search, "tax_search");
            ListView history = (ListView) search.findViewById(R.id.lv_footprint);
            history.performItemClick(null, 0, 0);
            SearchResultAct again = (SearchResultAct) Screens.next(search);
            assertEquals("zuji", again.getIntent().getStringExtra("from"));
            Screens.await(again, "中华人民共和国增值税暂行条例");
            assertEquals("", param(server, "category"));
        }
    }

    @Test
    public void searchPageAsksForTheCategoriesAndOrganizationsOnce() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            SearchMainActivity search = org.robolectric.Robolectric.buildActivity(SearchMainActivity.class).setup().get();
            search.findViewById(R.id.ll_type_of_law).performClick();
            // the chooser opens on the categories of the answer, read back once they are stored
            assertTrue(LocalServer.waitFor(() -> search.getFragmentManager().findFragmentByTag("cateChooseDF") != null));
            AppStart.idle(1000);
            assertEquals(1, server.calls.stream().filter(c -> c.path.endsWith("/REGULATION")).count());
            // so are the organizations that the page asks for as it opens
            assertEquals(1, server.calls.stream().filter(c -> c.path.endsWith("/Issuing_Organization")).count());
            assertEquals(4, LocalTaxRuleData.getInstance().getOrganizations().size());
        }
    }

    @Test
    public void latestLawsFromTheHomeRowListTheNewestFirst() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Screens.scrollTo(main, R.id.lrlv_recomment_list, "继续教育"); // the home's last rows
            Screens.scrollTo(main, R.id.lrlv_recomment_list, "财税法规库");
            Screens.tap(((android.view.View) Screens.await(main, "财税法规库").getParent()).findViewById(R.id.tv_more));
            Activity laws = Screens.next(main);
            RecyclerView[] latest = new RecyclerView[1];
            for (Fragment page : ((FragmentActivity) laws).getSupportFragmentManager().getFragments()) {
                if ("latest".equals(page.getArguments().getString("column"))) {
                    latest[0] = (RecyclerView) page.getView().findViewById(R.id.rv_tax_law_list);
                }
            }
            assertTrue(LocalServer.waitFor(() -> latest[0].getChildCount() == 3));
            AppStart.screenshot(laws, "tax_latest");
            assertTrue(AppStart.visibleTexts(latest[0].getChildAt(0)).contains("关于进一步支持小微企业发展有关税费政策的公告"));
            assertTrue(AppStart.visibleTexts(latest[0].getChildAt(2)).contains("中华人民共和国增值税暂行条例"));

            // once the home screen is closed, its row no longer loads again at a change of area
            android.view.ViewGroup rowBody = (android.view.ViewGroup) ((android.view.View) Screens.await(main, "财税法规库")
                    .getParent().getParent()).findViewById(R.id.tax_home_rootview);
            android.view.View loading = rowBody.getChildAt(rowBody.getChildCount() - 1);
            assertTrue(loading.getVisibility() != android.view.View.VISIBLE);
            main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
            org.simple.eventbus.EventBus.getDefault().post(new android.os.Bundle(), "update_location");
            assertTrue(loading.getVisibility() != android.view.View.VISIBLE);
        }
    }
}
