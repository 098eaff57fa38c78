package com.obdera.accmobile.home;

import static com.obdera.accmobile.testing.Flow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {

    /** One news block (view type 3) on the home page, and the news list it asks for. */
    private static final String DISPLAY = "{\"code\":1,\"result\":[{\"flag\":\"1\",\"type\":\"news\","
            + "\"subType\":\"2\",\"name\":\"Headlines\",\"categoryId\":\"d1\",\"sortOrder\":1}]}";
    private static final String NEWS = "{\"code\":1,\"result\":[{\"newsId\":\"n1\",\"title\":\"Tax news\","
            + "\"url\":\"http://127.0.0.1:8765/news/n1\"}]}";

    @Test
    public void recommendedNewsShowsAndOpensDetail() throws Exception {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("u1");
        try (LocalServer server = new LocalServer()
                .answer("/GET_ESSEL_DISPLAY_ITEM", DISPLAY)
                .answer("/GET_DIS_MESSAGE_LIST", NEWS)
                .answer("/GET_IS_COLLECTION_NEWS", "{\"code\":1,\"result\":[{\"isCollection\":\"1\"}]}")) {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> find(main.getWindow().getDecorView(), "Tax news") != null));
            assertEquals("d1", server.call("/GET_DIS_MESSAGE_LIST").params.get("disID"));

            clickRow(find(main.getWindow().getDecorView(), "Tax news"));
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(InfoH5DetailNewAcitivty.class.getName(), detail.getComponent().getClassName());
            assertEquals("n1", ((NewsEntity) detail.getSerializableExtra("inforBean")).getNewsId());

            Activity page = Robolectric.buildActivity(InfoH5DetailNewAcitivty.class, detail).setup().get();
            assertTrue(LocalServer.waitFor(() -> find(page.getWindow().getDecorView(), "取消收藏") != null));
            assertEquals("n1", server.call("/GET_IS_COLLECTION_NEWS").params.get("newsID"));
        }
    }

    @Test
    public void failedNewsListShowsErrorAndRetryLoadsIt() throws Exception {
        try (LocalServer server = new LocalServer()
                // a block no other test has loaded, so nothing of it is cached
                .answer("/GET_ESSEL_DISPLAY_ITEM", DISPLAY.replace("d1", "d2"))) {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> find(main.getWindow().getDecorView(), "Headlines") != null));
            View block = find(main.getWindow().getDecorView(), "Headlines");
            while (block.findViewById(R.id.news_recycler_view) == null) {
                block = (View) block.getParent();
            }
            View retry = block.findViewById(R.id.btn_load_err_retry);
            assertTrue(LocalServer.waitFor(() -> retry.isShown()));

            server.answer("/GET_DIS_MESSAGE_LIST", NEWS);
            retry.performClick();
            assertTrue(LocalServer.waitFor(() -> find(main.getWindow().getDecorView(), "Tax news") != null));
        }
    }

    private static void clickRow(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
