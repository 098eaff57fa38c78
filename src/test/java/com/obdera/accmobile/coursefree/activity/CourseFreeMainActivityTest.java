package com.obdera.accmobile.coursefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSubjectsPageShowsItsTabsAboveItsCourses() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Screens.tap(main.findViewById(R.id.ll_select_course)); // 选课中心
            CourseFreeMainActivity centre = Flow.next(main, CourseFreeMainActivity.class);
            Flow.tap(centre, "建设工程经济  (一级建造师)");
            CourseFreeSubjectActivity subject = Flow.next(centre, CourseFreeSubjectActivity.class);
            assertTrue(Flow.shows(subject, "基础精讲班"));
            // the 课程/简介 tab row, then the list of both sections under it
            View tabs = subject.findViewById(R.id.frc_subject_indicator);
            View list = subject.findViewById(R.id.frc_subject_recylerview);
            int[] tabsAt = new int[2];
            int[] listAt = new int[2];
            tabs.getLocationInWindow(tabsAt);
            list.getLocationInWindow(listAt);
            assertTrue(Flow.find(tabs, "课程") != null && Flow.find(tabs, "简介") != null);
            assertTrue(tabsAt[1] + tabs.getHeight() <= listAt[1]);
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
