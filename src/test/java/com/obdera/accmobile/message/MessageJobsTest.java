package com.obdera.accmobile.message;

import static com.obdera.accmobile.testing.Screens.clickRow;
import static com.obdera.accmobile.testing.Screens.await;
import static com.obdera.accmobile.testing.Screens.exact;
import static com.obdera.accmobile.testing.Screens.get;
import static com.obdera.accmobile.testing.Screens.last;
import static com.obdera.accmobile.testing.Screens.loadedUrl;
import static com.obdera.accmobile.testing.Screens.next;
import static com.obdera.accmobile.testing.Screens.row;
import static com.obdera.accmobile.testing.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.SignIn;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.messagecenter.db.MessageDbHelper;
import com.obdera.schoolserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The 消息 tab's jobs, from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobsTest {

    private SchoolServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // the app's settings and notice store outlive a test: each starts signed out with no notices
        LoginHelper.clearLoginData();
        MessageDbHelper.getInstance().getWritableDatabase().delete(MessageDbHelper.TABLE, null, null);
        server = SchoolServer.start();
        main = AppStart.launch();
    }

    @After
    public void stop() {
        // the main screen goes, so that its pages leave the event bus before the next test's app
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        server.close();
    }

    @Test
    public void signingInOnTheTabCountsTheUnreadNotices() throws Exception {
        main.indicator.getChildAt(3).performClick();
        assertTrue(LocalServer.waitFor(() -> SignIn.loginForm(main) != null));
        ((EditText) SignIn.loginForm(main).findViewById(R.id.et_login_username)).setText("zhangsan");
        ((EditText) SignIn.loginForm(main).findViewById(R.id.et_login_psw)).setText("654321");
        Thread.sleep(850); // ClickUtil ignores a second tap within 0.8 s
        SignIn.loginForm(main).findViewById(R.id.btn_login).performClick();
        assertTrue(LocalServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "密码错误".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(AppState.isLogin());

        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
        // two of zhangsan's three notices are unread; lisi's does not count
        assertTrue(LocalServer.waitFor(() -> "2".contentEquals(badge(main).getText()) && badge(main).isShown()));
        AppStart.screenshot(main, "message-tab");
    }

    @Test
    public void plusMenuStartsAChatWithAFollowedUserAndAddsAFollow() throws Exception {
        signIn();
        Activity contacts = menu(main, "发起聊天");
        ListView follows = (ListView) contacts.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> exact(follows, "lisi") != null && exact(follows, "wangwu") != null));
        Activity chat = next(contacts, () -> clickRow(follows, "lisi"));
        assertEquals("1002", chat.getIntent().getStringExtra("identify"));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_chat_follow_tip).getVisibility());
        tab(contacts, 1);
        ListView fans = userList(contacts, 2);
        assertTrue(LocalServer.waitFor(() -> row(fans, "lisi") != null && row(fans, "zhaoliu") != null));
        assertEquals(View.GONE, followTip(contacts, fans, "lisi")); // a fan followed back
        assertEquals(View.VISIBLE, followTip(contacts, fans, "zhaoliu"));

        Activity add = menu(main, "添加关注");
        ListView users = (ListView) add.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> exact(users, "wangfang") != null && exact(users, "zhaoliu") != null));
        assertNull(exact(users, "lisi"));
        EditText keyword = (EditText) add.findViewById(R.id.et_add_follow_keyword);
        add.findViewById(R.id.tv_add_follow_search).performClick();
        assertEquals("请输入需要搜索的学员代码", ShadowToast.getTextOfLatestToast());
        keyword.setText("nobody");
        add.findViewById(R.id.tv_add_follow_search).performClick();
        assertTrue(LocalServer.waitFor(() -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast())));
        keyword.setText("wang");
        add.findViewById(R.id.tv_add_follow_search).performClick();
        assertTrue(LocalServer.waitFor(() -> {
            ListView hits = (ListView) add.findViewById(R.id.lv_user_list);
            return hits.getAdapter() != null && hits.getAdapter().getCount() == 4 // the two, the header and footer
                    && exact(hits, "wangwu") != null && exact(hits, "wangfang") != null && exact(hits, "zhaoliu") == null;
        }));
        TextView follow = (TextView) row(add.findViewById(R.id.lv_user_list), "wangfang").findViewById(R.id.tv_add_follow);
        follow.performClick();
        assertTrue(LocalServer.waitFor(() -> "已关注".contentEquals(follow.getText())));
        assertTrue(server.section("message").getAsJsonArray("follows").toString()
                .contains("{\"uid\":\"1001\",\"followUid\":\"1004\""));
    }

    @Test
    public void repliesToMeTakeLikesIgnoresMutesPracticePagingAndAReply() throws Exception {
        signIn();
        Activity replies = next(main, () -> main.findViewById(R.id.ll_msg_header_comment).performClick());
        ListView list = (ListView) replies.findViewById(R.id.lv_comment_and_praise);
        assertTrue(LocalServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12));
        // ten replies a page, newest first: the eleventh comes with the next page
        assertNull(row(list, "赞同"));
        click(exact(list, "查看更多"));
        assertTrue(LocalServer.waitFor(() -> list.getAdapter().getCount() == 13 && row(list, "赞同") != null));
        assertEquals("11", last(server, "MESSAGE_GET_MY_NEW_LIST").params.get("pageNumStart"));

        TextView like = (TextView) row(list, "这道题我也做对了，一起练").findViewById(R.id.tv_comment_like);
        assertEquals("0", like.getText().toString());
        like.performClick();
        assertTrue(LocalServer.waitFor(() -> "1".contentEquals(like.getText())));
        TextView liked = (TextView) row(list, "资金时间价值的公式记住了吗").findViewById(R.id.tv_comment_like);
        assertEquals("1", liked.getText().toString());
        liked.performClick();
        assertTrue(LocalServer.waitFor(() -> "0".contentEquals(liked.getText())));
        assertEquals("[14]", byUser(server, "praises", "1001", "messageID"));

        menuItem(row(list, "加油！"), "忽略这条");
        assertTrue(LocalServer.waitFor(() -> row(list, "加油！") == null));
        menuItem(row(list, "每天坚持"), "不看TA的动态"); // zhaoliu's: his other reply goes too
        assertTrue(LocalServer.waitFor(() -> row(list, "每天坚持") == null && row(list, "厉害") == null));
        assertEquals(8, list.getAdapter().getCount() - 2); // less the header and footer

        row(list, "这道题我也做对了，一起练").findViewById(R.id.tv_comment_practice).performClick();
        // as a user does, wait under the loading dialog until the practice opens: a screen started
        // after the reply tap would be the one built as the thread
        assertTrue(LocalServer.waitFor(() -> shadowOf(replies).peekNextStartedActivity() != null));
        assertEquals(DaytestQuestionActivity.class.getName(), shadowOf(replies).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", last(server, "DAYTEST_QUESTION").params.get("subjectID"));
        assertEquals("2025-03-20", last(server, "DAYTEST_QUESTION").params.get("practiceDate"));

        Activity thread = next(replies, () -> click(row(list, "这道题我也做对了，一起练").findViewById(R.id.tv_comment_content)));
        assertTrue(LocalServer.waitFor(() -> exact(thread.getWindow().getDecorView(), "我也去练一练") != null));
        ((EditText) thread.findViewById(R.id.et_comment_input)).setText("一起加油");
        thread.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(LocalServer.waitFor(() -> exact(thread.getWindow().getDecorView(), "一起加油") != null
                && exact(thread.getWindow().getDecorView(), "2") != null));
        AppStart.screenshot(thread, "message-reply-thread");
    }

    @Test
    public void praisesOfMyPostsListWhoPraisedWhat() throws Exception {
        signIn();
        Activity praises = next(main, () -> main.findViewById(R.id.ll_msg_header_praise).performClick());
        ListView list = (ListView) praises.findViewById(R.id.lv_comment_and_praise);
        assertTrue(LocalServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        assertNotNull(exact(row(list, "赵六"), "今天的每日一练做对了"));
        assertNotNull(exact(row(list, "王五"), "建设工程经济第一章学完了，资金时间价值终于弄懂了"));
        assertNotNull(exact(row(list, "李四"), "建设工程经济第一章学完了，资金时间价值终于弄懂了"));
        AppStart.screenshot(praises, "message-praises");
    }

    @Test
    public void onlineServiceOpensItsPage() throws Exception {
        signIn();
        Activity service = next(main, () -> main.findViewById(R.id.ll_msg_header_service).performClick());
        String url = loadedUrl(service);
        assertTrue(url, url.startsWith("http://127.0.0.1:8765/WEB_CHAT_HOST?from=ydkt"));
        assertTrue(get(url).contains("您好，请问有什么可以帮您？"));
        // the record buffer it asked for is whole stereo 16-bit frames
        assertTrue(ChatWebActivity.bufferSizeInBytes > 0 && ChatWebActivity.bufferSizeInBytes % 4 == 0);
        AppStart.screenshot(service, "message-service");
    }

    @Test
    public void myFollowsTakeARecommendedUserAndLoseOneAndMyFansAreListed() throws Exception {
        signIn();
        Activity page = personalPage(main);
        Activity follows = next(page, () -> page.findViewById(R.id.carenum_tv).performClick());
        ListView recommended = userList(follows, 0);
        assertTrue(LocalServer.waitFor(() -> row(recommended, "wangfang") != null && row(recommended, "zhaoliu") != null));
        TextView follow = (TextView) row(recommended, "wangfang").findViewById(R.id.tv_add_follow);
        follow.performClick();
        assertTrue(LocalServer.waitFor(() -> "已关注".contentEquals(follow.getText())));
        assertEquals(View.VISIBLE, follows.findViewById(R.id.tv_desc).getVisibility());

        tab(follows, 1);
        assertEquals("the description is the 推荐 tab's", View.GONE, follows.findViewById(R.id.tv_desc).getVisibility());
        ListView all = userList(follows, 1);
        assertTrue(LocalServer.waitFor(() -> row(all, "lisi") != null && row(all, "wangwu") != null));
        TextView unfollow = (TextView) row(all, "wangwu").findViewById(R.id.tv_add_follow);
        assertEquals("已关注", unfollow.getText().toString());
        unfollow.performClick();
        assertTrue(LocalServer.waitFor(() -> "关注".contentEquals(unfollow.getText())));
        assertEquals("[1002, 1004]", byUser(server, "follows", "1001", "followUid"));
        AppStart.screenshot(follows, "message-follows");

        follows.finish();
        Activity fans = next(page, () -> page.findViewById(R.id.fans_tv).performClick());
        ListView list = (ListView) fans.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> row(list, "lisi") != null && row(list, "zhaoliu") != null));
        assertEquals("互相关注", ((TextView) row(list, "lisi").findViewById(R.id.tv_add_follow)).getText().toString());
        assertEquals("关注", ((TextView) row(list, "zhaoliu").findViewById(R.id.tv_add_follow)).getText().toString());
        AppStart.screenshot(fans, "message-fans");
    }

    @Test
    public void aChatIsToldWhetherTheRowsUserIsFollowed() throws Exception {
        signIn();
        Activity page = personalPage(main);
        Activity fans = next(page, () -> page.findViewById(R.id.fans_tv).performClick());
        ListView list = (ListView) fans.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> row(list, "lisi") != null && row(list, "zhaoliu") != null));
        assertEquals(View.GONE, followTip(fans, list, "lisi")); // followed back
        assertEquals(View.VISIBLE, followTip(fans, list, "zhaoliu"));
        TextView follow = (TextView) row(list, "zhaoliu").findViewById(R.id.tv_add_follow);
        follow.performClick();
        assertTrue(LocalServer.waitFor(() -> "互相关注".contentEquals(follow.getText())));
        assertEquals(View.GONE, followTip(fans, list, "zhaoliu"));

        Activity follows = next(page, () -> page.findViewById(R.id.carenum_tv).performClick());
        tab(follows, 1);
        ListView all = userList(follows, 1);
        assertTrue(LocalServer.waitFor(() -> row(all, "wangwu") != null));
        assertEquals(View.GONE, followTip(follows, all, "wangwu"));
    }

    @Test
    public void aMessageReachesThePeersChatAndBothConversationLists() throws Exception {
        assertTrue(SignIn.onMessageTab(main, "wuyi", "250101"));
        Activity contacts = menu(main, "发起聊天");
        ListView follows = (ListView) contacts.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> exact(follows, "zhouer") != null));
        Activity chat = next(contacts, () -> clickRow(follows, "zhouer"));
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("明天一起复习");
        chat.findViewById(R.id.tv_chat_send).performClick();
        assertTrue(LocalServer.waitFor(() -> exact(chat.findViewById(R.id.lv_chat_messages), "我：明天一起复习") != null));
        assertTrue(LocalServer.waitFor(() -> exact(main.findViewById(R.id.lv_conversation), "2502：明天一起复习") != null));

        // zhouer, on his own phone, finds it in his conversations, opens its chat and answers
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        LoginHelper.clearLoginData();
        main = AppStart.launch();
        assertTrue(SignIn.onMessageTab(main, "zhouer", "250202"));
        ListView conversations = (ListView) main.findViewById(R.id.lv_conversation);
        assertTrue(LocalServer.waitFor(() -> exact(conversations, "2501：明天一起复习") != null));
        Activity his = next(main, () -> clickRow(conversations, "2501：明天一起复习"));
        assertEquals("2501", his.getIntent().getStringExtra("identify"));
        ListView messages = (ListView) his.findViewById(R.id.lv_chat_messages);
        assertTrue(LocalServer.waitFor(() -> exact(messages, "2501：明天一起复习") != null));
        ((EditText) his.findViewById(R.id.et_chat_input)).setText("好的");
        his.findViewById(R.id.tv_chat_send).performClick();
        assertTrue(LocalServer.waitFor(() -> exact(messages, "我：好的") != null && exact(messages, "2501：明天一起复习") != null));
        assertTrue(LocalServer.waitFor(() -> exact(conversations, "2501：好的") != null));
        AppStart.screenshot(his, "message-chat");
    }

    @Test
    public void aTappedPushOpensItsWebPageItsNoticeOrItsQuestion() throws Exception {
        signIn();
        Activity page = next(main, () -> opened("答疑已回复", "{\"pushID\":\"p2\",\"msgID\":\"3002\","
                + "\"action\":\"command_action_web\",\"url\":\"http://127.0.0.1:8765/notice/3002\"}"));
        assertTrue(loadedUrl(page).startsWith("http://127.0.0.1:8765/notice/3002"));
        Activity notice = next(main, () -> opened("直播课提醒", "{\"pushID\":\"p1\",\"msgID\":\"3001\",\"typeName\":\"class_notice\"}"));
        await(notice, "建设工程经济直播课今晚八点开始");
        Activity question = next(main, () -> opened("有人回答了你的问题",
                "{\"typeName\":\"someone_answered_your_question\",\"questionID\":\"1\"}"));
        String url = loadedUrl(question);
        assertTrue(url, url.startsWith("http://127.0.0.1:8765/qaapi/question/detail") && url.contains("questionID=1"));
        assertTrue(get(url).contains("一建经济怎么复习？"));
        AppStart.screenshot(page, "message-push-web");
    }

    @Test
    public void onlyTheUsersOwnListsOfferAFollowAndASearchHitShowsWhetherItIsFollowed() throws Exception {
        assertTrue(SignIn.onMessageTab(main, "chenyi", "251251")); // she follows chener
        Activity contacts = menu(main, "发起聊天");
        ListView follows = (ListView) contacts.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> row(follows, "chener") != null));
        assertEquals(View.GONE, row(follows, "chener").findViewById(R.id.tv_add_follow).getVisibility());
        // his page's fans are another user's list: she is in it, with nothing to follow
        Activity page = next(contacts, () -> click(row(follows, "chener").findViewById(R.id.iv_photo)));
        Activity fans = next(page, () -> page.findViewById(R.id.fans_tv).performClick());
        ListView hisFans = (ListView) fans.findViewById(R.id.lv_user_list);
        assertTrue(LocalServer.waitFor(() -> row(hisFans, "chenyi") != null));
        assertEquals(View.GONE, row(hisFans, "chenyi").findViewById(R.id.tv_add_follow).getVisibility());

        Activity add = menu(main, "添加关注");
        ((EditText) add.findViewById(R.id.et_add_follow_keyword)).setText("chen");
        add.findViewById(R.id.tv_add_follow_search).performClick();
        assertTrue(LocalServer.waitFor(() -> row(add.findViewById(R.id.lv_user_list), "chener") != null));
        TextView hit = (TextView) row(add.findViewById(R.id.lv_user_list), "chener").findViewById(R.id.tv_add_follow);
        assertEquals(View.VISIBLE, hit.getVisibility());
        assertEquals("已关注", hit.getText().toString());
        AppStart.screenshot(add, "message-search-followed");
    }

    // ---- helpers ----

    /** The broadcast the push SDK sends when the user taps its notification of a push with these fields. */
    private static void opened(String title, String fields) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, fields);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private void signIn() throws Exception {
        assertTrue(SignIn.onMessageTab(main, "zhangsan", "123456"));
    }

    /** Taps the screen's tab {@code index}. */
    private static void tab(Activity activity, int index) {
        click(((FixedIndicatorView) activity.findViewById(R.id.tabmain_indicator)).getItemView(index));
    }

    /** The signed-in user's own page, where the follow and fan counts open the lists. */
    private static Activity personalPage(MainActivity main) throws Exception {
        return next(main, () -> PersonalNavigator.openPersonalPage(main, AppState.getUid()));
    }

    /** The list of the pager's user list of {@code type} (0 recommended, 1 follows, 2 fans). */
    private static ListView userList(Activity activity, int type) throws Exception {
        ListView[] found = new ListView[1];
        assertTrue(LocalServer.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("type") == type && f.getView() != null) {
                    found[0] = (ListView) f.getView().findViewById(R.id.lv_user_list);
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Taps the user's row and answers whether the chat it opens says the user is not followed. */
    private static int followTip(Activity from, ListView list, String user) throws Exception {
        Activity chat = next(from, () -> clickRow(list, user));
        return chat.findViewById(R.id.tv_chat_follow_tip).getVisibility();
    }

    /** The sorted {@code field} of the rows of the stand-in's message table {@code table} that the user {@code uid} made. */
    private static String byUser(SchoolServer server, String table, String uid, String field) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.section("message").getAsJsonArray(table)) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                out.add(e.getAsJsonObject().get(field).getAsString());
            }
        }
        Collections.sort(out);
        return out.toString();
    }

    /** Opens a row's menu and taps {@code item} in it. */
    private static void menuItem(View row, String item) {
        row.findViewById(R.id.iv_comment_menu).performClick();
        click(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    private static TextView badge(MainActivity main) {
        return (TextView) main.findViewById(R.id.tv_msg_header_unread);
    }

    /** Taps the tab's "+" and the menu row with {@code item}; returns the screen it opens. */
    private static Activity menu(MainActivity main, String item) throws Exception {
        return next(main, () -> {
            main.findViewById(R.id.iv_more).performClick();
            click(exact(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item));
        });
    }
}
