package com.obdera.accmobile.coursefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseFreeMainActivityTest {

    /** As CourseFreeMainActivity.start builds it for a chosen category. */
    private static Intent intent(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeMainActivity.class);
        intent.putExtra("selectCategoryID", categoryId);
        return intent;
    }

    @Test
    public void categoriesLoadAndChosenOneIsSelected() throws Exception {
        try (LocalServer server = new LocalServer().answer("/COURSEFREE_CATEGORY_LIST",
                "{\"code\":1,\"categoryList\":[{\"categoryID\":\"a\",\"categoryName\":\"A\"},"
                        + "{\"categoryID\":\"b\",\"categoryName\":\"B\"}]}")) {
            CourseFreeMainActivity activity =
                    Robolectric.buildActivity(CourseFreeMainActivity.class, intent("b")).setup().get();
            final ViewPager pager = (ViewPager) activity.findViewById(R.id.svp_course_free_main);
            assertTrue(LocalServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
            assertEquals(1, pager.getCurrentItem());
        }
    }

    @Test
    public void failedAnswerOffersRetry() throws Exception {
        try (LocalServer server = new LocalServer()) {
            CourseFreeMainActivity activity =
                    Robolectric.buildActivity(CourseFreeMainActivity.class, intent(null)).setup().get();
            final TextView message = (TextView) activity.findViewById(R.id.tv_load_err_text);
            final View retry = activity.findViewById(R.id.btn_load_err_retry);
            assertTrue(LocalServer.waitFor(() -> "请求数据失败".equals(message.getText().toString())
                    && retry.isShown()));
            retry.performClick();
            assertTrue(LocalServer.waitFor(() -> server.calls.size() == 2));
        }
    }
}
