package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdera.accmobile.R;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.cache.ColumnDataLoader;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.accmobile.home.cache.AdvertCache;
import com.obdera.accmobile.home.entity.AdvertBean;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.SecondDragGridCategoryActivity;
import com.obdera.accmobile.home.utils.AdvertisementDialog;
import com.obdera.accmobile.player.ui.MediaPlayerActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.Flow;
import com.obdera.accmobile.testing.Screens;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.framework.util.TimeUtil;
import com.obdera.schoolserver.SchoolServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The home tab's jobs, from the launcher against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    private static long count(SchoolServer server, String key) {
        return server.calls.stream().filter(c -> c.path.endsWith("/" + key)).count();
    }

    /** The advert settings and the column tables outlive a test's app: every test starts as a fresh install. */
    @Before
    public void freshInstall() {
        AppPreferences.getInstance().setAdFirstLogin(false);
        AppPreferences.getInstance().setFirstAd(false);
        AdvertCache.clearAdvert();
        ColumnDataLoader.clearCache();
        CourseDbManager.getInstance().execSQL("delete from second_column_sort");
    }

    @Test
    public void tutoringGridShowsRecommendedColumnsAndOpensTheirPages() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            // the server recommends 一级 and 二级建造师 (status 1) of the first column's three
            Screens.await(main, "二级建造师");
            assertEquals(null, Screens.find(main.getWindow().getDecorView(), "造价工程师"));
            AppStart.screenshot(main, "home");
            // a rebind shows the kept columns without asking again
            ((RecyclerView) main.findViewById(R.id.lrlv_recomment_list)).getAdapter().notifyDataSetChanged();
            AppStart.idle(500);
            assertEquals(1, count(server, "GET_SECOND_COLUMN"));

            Screens.tap(Screens.await(main, "一级建造师"));
            HomeMainActivity page = (HomeMainActivity) Screens.next(main);
            Screens.await(page, "名师风采");
            assertEquals("11", server.calls.stream().filter(c -> c.path.endsWith("/GET_THIRD_COLUMN"))
                    .findFirst().get().params.get("secondColumnID"));

            Screens.tap(Screens.await(main, "全部"));
            ActivityController<SecondDragGridCategoryActivity> allScreen = Flow.start(main, SecondDragGridCategoryActivity.class);
            SecondDragGridCategoryActivity all = allScreen.get();
            Screens.await(all, "我的辅导");
            Screens.await(all, "造价工程师");
            // once the screen is gone without its 完成, its rows no longer answer that event
            allScreen.destroy();
            List<Bundle> answers = new CopyOnWriteArrayList<>();
            Object home = new Object() {
                @Subscriber(tag = "updateSecond")
                void answered(Bundle columns) {
                    answers.add(columns);
                }
            };
            EventBus.getDefault().register(home);
            EventBus.getDefault().post(new Bundle(), "finish");
            EventBus.getDefault().unregister(home);
            assertTrue(answers.isEmpty());
        }
    }

    @Test
    public void tutoringGridThatCannotBeLoadedShowsTheErrorWithARetry() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            server.route("GET_SECOND_COLUMN", call -> SchoolServer.obj("code", 0));
            MainActivity main = AppStart.launch();
            View error = Screens.await(main, "网络不给力，请检查网络后重试");
            AppStart.screenshot(main, "home-tutoring-error");
            // a finger on its retry asks again
            View retry = ((View) error.getParent()).findViewById(R.id.btn_load_err_retry);
            long asked = count(server, "GET_SECOND_COLUMN");
            AppStart.tapOn(main, retry);
            assertTrue(LocalServer.waitFor(() -> count(server, "GET_SECOND_COLUMN") == asked + 1));
        }
    }

    /** The sideways list of a home row that shows {@code text}. */
    private static View strip(MainActivity main, String text) {
        View row = Screens.find(main.getWindow().getDecorView(), text);
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The home row around a strip shows no header, or one with its title and a 更多 that opens something. */
    private static void assertNoBlankHeader(View strip) {
        View row = strip;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView title = (TextView) row.findViewById(R.id.tv_disitem_name);
        View more = row.findViewById(R.id.tv_more);
        assertTrue(title == null || !title.isShown() || title.getText().length() > 0);
        assertTrue(more == null || !more.isShown() || more.hasOnClickListeners());
    }

    @Test
    public void hotCourseAndAppRowsShowNoBlankHeaderAndAHotCourseTapPlaysIt() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            // the row of hot courses scrolls sideways to its second course
            Screens.scrollTo(main, R.id.lrlv_recomment_list, "工程经济精讲第一讲");
            View row = strip(main, "工程经济精讲第一讲");
            assertNoBlankHeader(row);
            row.scrollBy(1080, 0);
            Screens.tap(Screens.await(main, "工程法规精讲第一讲"));
            Intent play = shadowOf(main).getNextStartedActivity();
            assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("工程法规精讲第一讲", play.getStringExtra("title"));
            assertEquals("http://127.0.0.1:8765/files/video.mp4?lesson=5", play.getStringExtra("url"));
            // on wifi the player plays the lesson once its picture's surface is made
            List<MediaPlayer> decoders = new CopyOnWriteArrayList<>();
            ShadowMediaPlayer.setCreateListener((decoder, shadow) -> decoders.add(decoder));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(600000, 0));
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                    .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, play).setup().get();
            Screens.await(player, "本讲介绍建设工程法律体系");
            SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView);
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            assertTrue(LocalServer.waitFor(() -> decoders.stream().anyMatch(MediaPlayer::isPlaying)));
            // two taps on the picture 1.5 s apart are no double tap: it plays on
            AppStart.tapView(surface);
            AppStart.idle(1500);
            AppStart.tapView(surface);
            AppStart.idle(600);
            assertNotEquals("视频已暂停", ShadowToast.getTextOfLatestToast());
            assertTrue(decoders.stream().anyMatch(MediaPlayer::isPlaying));
            // dragging the seek bar shows the dragged time
            SeekBar bar = (SeekBar) player.findViewById(R.id.small_seekbar);
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f, 0));
            assertEquals(TimeUtil.formatTime(bar.getProgress() / 1000) + "/10:00",
                    ((TextView) player.findViewById(R.id.small_progressTextView)).getText().toString());
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f, 0));
            // a swipe to the right over the picture shows the fast-forward icon
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_DOWN, 100, 100, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, 400, 100, 0));
            assertEquals(R.drawable.fast_foward, shadowOf(player.findViewById(R.id.ff_player_icon).getBackground()).getCreatedFromResId());
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 400, 100, 0));
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player); // its player stops before the next test

            Screens.scrollTo(main, R.id.lrlv_recomment_list, "继续教育");
            assertNoBlankHeader(strip(main, "继续教育"));
            AppStart.screenshot(main, "home_apps");
        }
    }

    @Test
    public void examNewsMoreListsTheRowsNews() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Screens.scrollTo(main, R.id.lrlv_recomment_list, "建设工程经济备考要点");
            View title = Screens.await(main, "备考资讯");
            Screens.tap(((View) title.getParent()).findViewById(R.id.tv_more));
            Activity more = Screens.next(main);
            Screens.await(more, "建设工程经济备考要点");
            assertEquals("103", Screens.last(server, "GET_DIS_MESSAGE_LIST").params.get("disID"));
            AppStart.screenshot(more, "news_more");
        }
    }

    @Test
    public void teachersRowIsTitledASearchedTeacherPlaysHisVideoAndSearchedNewsShowItsSource() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = AppStart.launch();
            Screens.scrollTo(main, R.id.lrlv_recomment_list, "一级建造师工程经济主讲");
            // the teachers row's header reads its display's title
            Screens.await(main, "网校名师");
            AppStart.screenshot(main, "home_teachers");

            Screens.tap(main.findViewById(R.id.rl_search));
            Activity search = Screens.next(main);
            ((EditText) search.findViewById(R.id.search_words_input)).setText("法规主讲");
            search.findViewById(R.id.search_words_go).performClick();
            View teacher = Screens.await(search, "李明");
            AppStart.screenshot(search, "search_teacher");
            Screens.tap(teacher);
            Intent play = shadowOf(search).getNextStartedActivity();
            assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("http://127.0.0.1:8765/files/video.mp4?teacher=2", play.getStringExtra("url"));
            ((EditText) search.findViewById(R.id.search_words_input)).setText("报名时间");
            Screens.tap(search.findViewById(R.id.search_words_go));
            Screens.await(search, "来源:人事考试中心");
            // a news item without a source shows "来源:" with nothing after it
            ((EditText) search.findViewById(R.id.search_words_input)).setText("工程经济");
            Screens.tap(search.findViewById(R.id.search_words_go));
            Screens.await(search, "工程经济精讲第一讲");
            assertNotNull(Screens.exact(search.getWindow().getDecorView(), "来源:"));
            assertNull(Screens.find(search.getWindow().getDecorView(), "null"));
            AppStart.screenshot(search, "search_news");
        }
    }

    @Test
    public void homeAdvertShowsOnALaterStartAndOpensItsPage() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            AppStart.launch();
            // the very first home page skips the advert; the next start asks for it and shows it at once
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(LocalServer.waitFor(() -> {
                Intent next = shadowOf(main).peekNextStartedActivity();
                if (next != null && !AdvertisementDialog.class.getName().equals(next.getComponent().getClassName())) {
                    shadowOf(main).getNextStartedActivity();
                }
                return next != null && AdvertisementDialog.class.getName().equals(next.getComponent().getClassName());
            }));
            Intent shown = shadowOf(main).getNextStartedActivity();
            AdvertisementDialog advert = Robolectric.buildActivity(AdvertisementDialog.class, shown).setup().get();
            assertEquals("http://127.0.0.1:8765/files/banner1.png", advert.getIntent().getStringExtra("imgUrl"));
            android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) advert
                    .findViewById(android.R.id.content)).getChildAt(0);
            root.getChildAt(0).performClick();
            AdvertisementH5Activity page = (AdvertisementH5Activity) Screens.next(advert);
            assertEquals("http://127.0.0.1:8765/courseapi/advert/1", page.getIntent().getStringExtra("h5Url"));
        }
    }

    /** Starts the home page again; tells whether it opened the advert once its answer came. */
    private static boolean advertOnStart(SchoolServer server, long starts) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(LocalServer.waitFor(() -> count(server, "GET_HOME_ACTIVITY") == starts));
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            AppStart.idle(50);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && AdvertisementDialog.class.getName().equals(next.getComponent().getClassName())) {
                AppStart.idle(300); // the showing is kept just after the advert opens
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeAdvertShowsOnLaterDaysOnlyAsOftenAsItMay() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            AppStart.launch();
            // the advert may show 3 times, a day apart: starts a day after each showing show it three times, then no more
            for (int day = 1; day <= 4; day++) {
                assertEquals("advert shown on day " + day, day <= 3, advertOnStart(server, day));
                // a day passes: the kept time of the last showing moves back a day
                AdvertBean kept = AdvertCache.getAdvert(AppState.getServerUrl());
                kept.setLastShowTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L)));
                AdvertCache.saveAdvert(kept, AppState.getServerUrl());
            }
        }
    }
}
