package com.obdera.accmobile.search.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchWordsActivityTest {

    @Test
    public void hotWordSearchShowsOneRowPerCategory() throws Exception {
        String result = "{\\\"newsList\\\":[{\\\"title\\\":\\\"增值税新规\\\"}],"
                + "\\\"qaquestionList\\\":[{\\\"questionTitle\\\":\\\"怎么报税\\\"}],"
                + "\\\"qateacherList\\\":[{\\\"realName\\\":\\\"王老师\\\"}]}";
        try (LocalServer server = new LocalServer()
                .answer("/SEARCH_HOT_WORDS", "{\"code\":\"1\",\"hotWordList\":[{\"name\":\"增值税\",\"sort\":\"1\"}]}")
                .answer("/SEARCH_RESULT", "{\"code\":\"1\",\"result\":\"" + result + "\"}")) {
            SearchWordsActivity activity = Robolectric.buildActivity(SearchWordsActivity.class).setup().get();
            LinearLayout hot = (LinearLayout) activity.findViewById(R.id.search_words_hot);
            assertTrue(LocalServer.waitFor(() -> hot.getChildCount() == 1));

            hot.getChildAt(0).performClick();
            RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_words_result);
            assertTrue(LocalServer.waitFor(() -> results.getAdapter() != null));
            assertEquals("增值税", server.call("/SEARCH_RESULT").params.get("keyword"));
            // news and Q&A; the Q&A teachers share the Q&A row
            assertEquals(2, results.getAdapter().getItemCount());
            assertEquals(View.GONE, hot.getVisibility());

            // a live class found: its row is headed in Chinese as the others are
            server.answer("/SEARCH_RESULT", "{\"code\":\"1\",\"result\":\"{\\\"liveList\\\":[{\\\"title\\\":\\\"增值税直播\\\"}]}\"}");
            ((EditText) activity.findViewById(R.id.search_words_input)).setText("增值税直播");
            activity.findViewById(R.id.search_words_go).performClick();
            assertTrue(LocalServer.waitFor(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1));
            assertEquals("直播", ((TextView) ((ViewGroup) results.getChildAt(0)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void emptyWordOrNoHitsShowMessage() throws Exception {
        try (LocalServer server = new LocalServer().answer("/SEARCH_RESULT", "{\"code\":\"0\",\"msg\":\"fail\"}")) {
            SearchWordsActivity activity = Robolectric.buildActivity(SearchWordsActivity.class).setup().get();
            activity.findViewById(R.id.search_words_go).performClick();
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
            assertNull(server.call("/SEARCH_RESULT"));

            ((EditText) activity.findViewById(R.id.search_words_input)).setText("个税");
            activity.findViewById(R.id.search_words_go).performClick();
            assertTrue(LocalServer.waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast())));
        }
    }
}
