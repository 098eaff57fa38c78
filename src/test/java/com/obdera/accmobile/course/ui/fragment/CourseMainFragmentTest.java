package com.obdera.accmobile.course.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.parser.MyCourseParser;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseMainFragmentTest {

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("u1");
    }

    private CourseMainFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseMainFragment fragment = new CourseMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void myCoursesLoadAndAreStored() throws Exception {
        try (LocalServer server = new LocalServer().answer("/COURSE_SUBJECT_LIST",
                "{\"code\":\"1\",\"myCourseInfo\":[{\"eduSubjectID\":\"11\",\"eduSubjectName\":\"Law\"},"
                        + "{\"eduSubjectID\":\"12\",\"eduSubjectName\":\"Tax\"}]}")) {
            final CourseMainFragment fragment = show();
            final ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.svp_mycourse_viewPager);
            assertTrue(LocalServer.waitFor(() -> pager.getAdapter().getCount() == 2));
            assertEquals("sid1", server.call("/COURSE_SUBJECT_LIST").params.get("sid"));
            assertEquals(2, CourseBuyChecker.getBuySubjects("u1").size());
        }
    }

    @Test
    public void failedAnswerShowsEmptyPanel() throws Exception {
        try (LocalServer server = new LocalServer()) {
            final CourseMainFragment fragment = show();
            // the empty-course panel is put into free_course_view and shown
            final ViewGroup panel = (ViewGroup) fragment.getView().findViewById(R.id.free_course_view);
            assertTrue(LocalServer.waitFor(() -> panel.getChildCount() == 1 && panel.getVisibility() == View.VISIBLE));
            assertTrue(server.call("/COURSE_SUBJECT_LIST") != null);
        }
    }

    @Test
    public void offlineShowsStoredCourses() {
        new MyCourseParser().parseMyCourses(
                "{\"code\":\"1\",\"myCourseInfo\":[{\"eduSubjectID\":\"11\",\"eduSubjectName\":\"Law\"}]}", null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CourseMainFragment fragment = show();
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.svp_mycourse_viewPager);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
