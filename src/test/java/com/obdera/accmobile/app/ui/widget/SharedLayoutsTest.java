package com.obdera.accmobile.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.selfhelp.SelfHelpPracticeActivity;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.message.ui.SelectContactActivity;
import com.obdera.accmobile.taxrule.activity.SearchResultAct;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shared layout mends on a 360×640 dp phone: title bars are one row, screens leave their lists
 * room, controls can be seen and tapped, an error state goes once results load, and a question shows
 * all its options and its result in a scroll view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SharedLayoutsTest {

    private static final float DP = 3f; // xxhdpi

    @Test
    public void messageMenuOpensContactPickerUnderOneRowTitleBar() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
            ImageView more = (ImageView) main.findViewById(R.id.iv_more);
            assertTrue(more.isShown() && more.getHeight() > 0 && more.getDrawable() != null);

            more.performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((View) text(menu.getContentView(), "发起聊天").getParent()).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SelectContactActivity.class.getName(), next.getComponent().getClassName());
            Activity picker = Robolectric.buildActivity(SelectContactActivity.class, next).setup().get();
            AppStart.idle(300);

            TextView title = (TextView) picker.findViewById(R.id.bar_title);
            ViewGroup bar = (ViewGroup) title.getParent();
            assertEquals("选择联系人", title.getText().toString());
            assertEquals(48 * DP, bar.getHeight(), 1);
            for (int i = 0; i < bar.getChildCount(); i++) {
                View part = bar.getChildAt(i);
                assertTrue(part.getTop() >= 0 && part.getBottom() <= bar.getHeight());
            }
            View tabs = picker.findViewById(R.id.tabmain_indicator);
            View pages = picker.findViewById(R.id.tabmain_viewPager);
            assertEquals(top(bar) + bar.getHeight(), top(tabs));
            assertEquals(top(tabs) + tabs.getHeight(), top(pages));
            assertTrue(pages.getHeight() > 400 * DP);
        }
    }

    @Test
    public void signedOutCourseTabShowsLoginStrip() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            main.indicator.getChildAt(2).performClick();
            AppStart.idle(500);
            TextView login = (TextView) main.findViewById(R.id.tv_login_btn);
            assertTrue(login.isShown() && login.getHeight() > 0);
            assertEquals("登录", login.getText().toString());
            int[] at = new int[2];
            login.getLocationOnScreen(at);
            assertTrue(at[1] + login.getHeight() <= top(main.indicator));
            login.performClick();
            assertEquals(LoginAccountActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void errorStateGoesWhenResultsLoad() throws Exception {
        try (LocalServer server = new LocalServer().answer("/TAX_SEARCH", "{\"code\":0}")) {
            Activity results = Robolectric.buildActivity(SearchResultAct.class, new Intent(RuntimeEnvironment.getApplication(),
                    SearchResultAct.class).putExtra("keyword", "印花税").putExtra("area", "全国")).setup().get();
            LoadErrLayout error = (LoadErrLayout) results.findViewById(R.id.lel);
            View list = results.findViewById(R.id.lrv_search_result);
            assertTrue(LocalServer.waitFor(() -> error.isShown() && text(error, "暂无法规数据") != null));

            server.answer("/TAX_SEARCH", "{\"code\":1,\"list\":[{\"id\":\"9\",\"title\":\"印花税法\"}]}");
            error.findViewById(R.id.btn_load_err_retry).performClick();
            assertTrue(LocalServer.waitFor(() -> text(list, "印花税法") != null));
            assertFalse(error.isShown());
            assertTrue(list.isShown());
        }
    }

    @Test
    public void questionInScrollViewShowsAllOptionsAndItsResult() throws Exception {
        try (LocalServer server = new LocalServer().answer("/EXAM_GET_SELF_QUES", "{\"code\":1,\"result\":[{\"questionID\":\"q1\","
                + "\"quesType\":1,\"title\":\"增值税的纳税人是\",\"rightAnswer\":\"B\",\"analysis\":\"见条例第一条\",\"options\":["
                + "{\"value\":\"A\",\"content\":\"只有企业\"},{\"value\":\"B\",\"content\":\"单位和个人\"},"
                + "{\"value\":\"C\",\"content\":\"只有个人\"},{\"value\":\"D\",\"content\":\"只有外商\"}]}]}")) {
            Activity practice = Robolectric.buildActivity(SelfHelpPracticeActivity.class,
                    new Intent().putExtra("boardID", "b1")).setup().get();
            assertTrue(LocalServer.waitFor(() -> shadowOf(practice).peekNextStartedActivity() != null));
            Intent next = shadowOf(practice).getNextStartedActivity();
            assertEquals(DoQuestionActivity.class.getName(), next.getComponent().getClassName());
            Activity doing = Robolectric.buildActivity(DoQuestionActivity.class, next).setup().get();
            assertTrue(LocalServer.waitFor(() -> text(doing.getWindow().getDecorView(), "增值税的纳税人是") != null));

            for (String option : new String[]{"只有企业", "单位和个人", "只有个人", "只有外商"}) {
                View row = text(doing.getWindow().getDecorView(), option);
                assertNotNull(option, row);
                assertTrue(option, row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
            }
            ListView list = (ListView) doing.findViewById(R.id.lvOptions);
            list.performItemClick(text(list, "单位和个人"), 1, 1);
            text(doing.getWindow().getDecorView(), "提交").performClick();
            AppStart.idle(300);
            View analysis = text(doing.getWindow().getDecorView(), "见条例第一条");
            assertNotNull(analysis);
            assertTrue(analysis.isShown() && analysis.getHeight() > 0);
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** The view under {@code root} whose text contains {@code text}, or null. */
    private static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
