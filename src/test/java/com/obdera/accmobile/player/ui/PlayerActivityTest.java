package com.obdera.accmobile.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.cache.CourseDownloadDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.course.entity.Lesson;
import com.obdera.accmobile.player.cache.PlayHistoryDao;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.classroom.cwarepackage.util.DownloadUrlBuilder;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private static final String HLS = "http://127.0.0.1:8765/v1.m3u8";
    private static final String CHAPTERS = "{\"code\":1,\"ret\":\"{'chapterlist':[{'chapterid':'c1','videoChapterList':"
            + "[{'videoID':'v1','chapterid':'c1','videourl':'http://127.0.0.1:8765/v1.mp4'}]}]}\"}";

    @Before
    public void login() {
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("u1");
    }

    /** The chapter store the player reads once the chapter request returns. */
    private static void storeChapter() {
        CourseSection chapter = new CourseSection();
        chapter.setCwId("cw1");
        chapter.setChapterId("c1");
        CourseDao.saveChapter(chapter);
        CourseVideo video = new CourseVideo();
        video.setCourseId("cw1");
        video.setVideoId("v1");
        video.setChapter("c1");
        CourseDao.saveVideo(video);
    }

    /** The intent CwareListFragment.openCware builds for a bought course. */
    private Intent intent() {
        CourseItem cware = new CourseItem();
        cware.setTeacherName("cw1");
        cware.setLessonTitle("cware1");
        cware.setVideoName("Course one");
        cware.setCourseId("11");
        cware.setProgress("1");
        AppState.setLoggedIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("cware_extra", cware);
        intent.putExtra("isBuy", true);
        intent.putExtra("from", "download");
        return intent;
    }

    private static LocalServer server(String chapters) throws Exception {
        return new LocalServer().answer("/COURSE_VIDEO_LIST", chapters)
                .answer("/getVideoPathForHls", "{\"code\":\"1\",\"url\":\"" + HLS + "\"}");
    }

    @Test
    public void opensAndAsksForPlayAddress() throws Exception {
        // The chapter answer: ChapterParser stores it, and the player reads the store back.
        try (LocalServer server = server(CHAPTERS)) {
            Robolectric.buildActivity(PlayerActivity.class, intent()).setup();
            assertTrue(LocalServer.waitFor(() -> server.call("/getVideoPathForHls") != null));
            assertEquals("cw1", server.call("/COURSE_VIDEO_LIST").params.get("cwID"));
            assertEquals("v1", server.call("/getVideoPathForHls").params.get("videoID"));
            assertEquals("u1", server.call("/getVideoPathForHls").params.get("userID"));
            CourseVideo stored = CourseDao.getChaptersWithVideos("cw1", "u1", "11").get(0).getVideos().get(0);
            assertEquals("http://127.0.0.1:8765/v1.mp4", DownloadUrlBuilder.build(stored, 0, "t"));
        }
    }

    private ActivityController<PlayerActivity> startWithSurface() {
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, intent()).setup();
        SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.player_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return controller;
    }

    @Test
    public void playsDownloadedFileWithoutAskingServer() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cw1/v1");
        dir.mkdirs();
        File file = new File(dir, "videofile.mp4");
        file.createNewFile();
        CourseItem cware = (CourseItem) intent().getSerializableExtra("cware_extra");
        CourseSection chapter = new CourseSection();
        chapter.setChapterId("c1");
        CourseVideo video = new CourseVideo();
        video.setVideoId("v1");
        video.setPath(dir.getPath());
        CourseDownloadDao.saveDownloadVideo(cware, chapter, video, 0, "u1", "1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        storeChapter();
        try (LocalServer server = server("{\"code\":1}")) {
            final PlayerActivity activity = startWithSurface().get();
            assertTrue(LocalServer.waitFor(() -> activity.player.isPlaying()));
            assertNull(server.call("/getVideoPathForHls"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void resumesFromHistoryAndSavesOnPause() throws Exception {
        Lesson last = new Lesson();
        last.setThumbUrl("cw1");
        last.setVideoUrl("v1");
        last.setLessonType("95");
        PlayHistoryDao.saveHistory(last);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HLS), new ShadowMediaPlayer.MediaInfo(600000, 0));
        try (LocalServer server = server(CHAPTERS)) {
            ActivityController<PlayerActivity> controller = startWithSurface();
            final PlayerActivity activity = controller.get();
            assertTrue(LocalServer.waitFor(() -> activity.player.isPlaying()));
            int position = activity.player.getCurrentPosition();
            assertTrue("resumed at " + position, position >= 95000 && position < 96000);
            activity.player.seekTo(120000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            controller.pause();
            assertEquals(120000, PlayHistoryDao.getLastPosition("cw1", "v1"));
        }
    }
}
