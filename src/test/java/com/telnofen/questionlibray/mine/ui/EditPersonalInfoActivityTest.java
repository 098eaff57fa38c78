package com.telnofen.questionlibray.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.telnofen.questionlibray.AppResource;
import com.telnofen.questionlibray.common.config.CommonConfig;
import com.telnofen.questionlibray.common.util.QuestionNavigator;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoActivityTest {

    @Before
    public void logIn() {
        // the login code hands the user id to the question bank this way
        QuestionNavigator.setUid("u1");
    }

    @Test
    public void personalInfoLoadsAndSaves() throws Exception {
        try (LocalServer server = new LocalServer()
                .answer("/mine/personalInfo", "{\"code\":1,\"userInfo\":{\"nickName\":\"小明\",\"simpleIntroduce\":\"会计\"}}")
                .answer("/mine/savePersonalInfo", "{\"code\":1}")) {
            final EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
            final TextView nick = (TextView) activity.findViewById(AppResource.id.tv_nick_name);
            assertTrue(LocalServer.waitFor(() -> "小明".contentEquals(nick.getText())));
            assertEquals("u1", server.call("/mine/personalInfo").params.get("uid"));

            activity.findViewById(com.obdera.accmobile.R.id.bar_right_btn).performClick();
            assertTrue(LocalServer.waitFor(() -> activity.isFinishing()));
            LocalServer.Call save = server.call("/mine/savePersonalInfo");
            assertEquals("小明", save.params.get("nickName"));
            assertEquals("会计", save.params.get("simpleIntroduce"));
            assertEquals("保存个人信息成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void saveNeedsTheOneLineIntroAndAFailedLoadSaysSo() throws Exception {
        try (LocalServer server = new LocalServer()) {
            final EditPersonalInfoActivity activity = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
            activity.findViewById(com.obdera.accmobile.R.id.bar_right_btn).performClick();
            assertEquals("请您输入一句话介绍自己", ShadowToast.getTextOfLatestToast());
            assertNull(server.call("/mine/savePersonalInfo"));
        }
    }

    @Test
    public void anAskPriceOfOnlyAPointIsRefused() throws Exception {
        CommonConfig.isTeacher = true; // a teacher's info has the 提问费用 row
        try (LocalServer server = new LocalServer()) {
            EditPersonalInfoActivity info = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
            info.findViewById(AppResource.id.tv_money).performClick();
            Activity edit = Screens.next(info);
            ((TextView) edit.findViewById(AppResource.id.et_money)).setText(".");
            edit.findViewById(com.obdera.accmobile.R.id.bar_right_btn).performClick();
            assertEquals("输入金额有误！", ShadowToast.getTextOfLatestToast());
            assertNull(server.call("/mine/saveAskPrice"));
        } finally {
            CommonConfig.isTeacher = false;
        }
    }

    @Test
    public void questionDetailOpensForTheUser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionNavigator.openQuestionDetail(from, "q5", "u7");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, intent).setup().get();
        Uri loaded = Uri.parse(Screens.loadedUrl(detail));
        assertTrue(loaded.toString().startsWith("http://127.0.0.1:8765/qaapi/question/detail"));
        assertEquals("q5", loaded.getQueryParameter("questionID"));
        assertEquals("u7", loaded.getQueryParameter("uid"));
    }
}
