package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.home.activities.InfoMedalActivity;
import com.obdera.accmobile.home.activities.MedalLightActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home tools: the medal wall and the subjects a user cares about, against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {

    @Test
    public void medalWallShowsTheUsersMedalsAndLightsOne() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
            // opened from the personal page's medal row
            ActivityController<InfoMedalActivity> wall = Robolectric.buildActivity(InfoMedalActivity.class,
                    new android.content.Intent(main, InfoMedalActivity.class)).setup();
            // zhangsan earned 学习之星, not 签到达人
            Screens.await(wall.get(), "点亮");
            Screens.await(wall.get(), "一个月签到20天");
            Screens.tap(Screens.await(wall.get(), "点亮"));
            MedalLightActivity light = (MedalLightActivity) Screens.next(wall.get());
            Screens.await(light, "勋章已点亮");
            wall.pause().resume();
            assertTrue(LocalServer.waitFor(() -> Screens.find(wall.get().getWindow().getDecorView(), "连续学习7天") != null && Screens.find(wall.get().getWindow().getDecorView(), "点亮") == null));
            assertEquals(0, server.calls.stream().filter(c -> c.path.endsWith("/MEDAL_LIST")
                    && !"1001".equals(c.params.get("userID"))).count());
        }
    }

    @Test
    public void careSubjectsListSubjectsByName() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            // the majors list is the course area's answer: the shared majors, each with its subjects
            server.route("COURSE_MAJOR_LIST", call -> {
                JsonArray majors = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("majors")) {
                    JsonObject major = e.getAsJsonObject().deepCopy();
                    major.add("subjectList", major.remove("subjects"));
                    majors.add(major);
                }
                return SchoolServer.obj("code", "1", "coursesMsg", majors);
            });
            MainActivity main = AppStart.launch();
            AppStart.tapView(main.findViewById(R.id.dfab_home_menu));
            ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            menu.getChildAt(2).performClick();
            DayTestMainActivity dayTest = (DayTestMainActivity) Screens.next(main);
            dayTest.findViewById(R.id.tv_care_subject).performClick();
            CareSubjectExpandActivity care = (CareSubjectExpandActivity) Screens.next(dayTest);
            Screens.await(care, "建设工程经济");
            Screens.await(care, "建筑工程实务");
        }
    }
}
