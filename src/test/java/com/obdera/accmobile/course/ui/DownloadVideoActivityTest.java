package com.obdera.accmobile.course.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {

    private static boolean downloaded() {
        Cursor c = CourseDbManager.getInstance().rawQuery(
                "select isDownload from download_video where cwID = ? and videoID = ?", new String[]{"cw1", "v1"});
        boolean done = c.moveToFirst() && c.getInt(0) == 1;
        c.close();
        return done;
    }

    @Test
    public void selectedVideoIsDownloaded() throws Exception {
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("u1");
        CourseSection chapter = new CourseSection();
        chapter.setCwId("cw1");
        chapter.setChapterId("c1");
        CourseDao.saveChapter(chapter);
        CourseVideo video = new CourseVideo();
        video.setCourseId("cw1");
        video.setVideoId("v1");
        video.setChapter("c1");
        video.setVideoUrl("http://127.0.0.1:8765/v1.mp4");
        CourseDao.saveVideo(video);
        CourseItem cware = new CourseItem();
        cware.setTeacherName("cw1");
        cware.setLessonTitle("cware1");
        cware.setCourseId("11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadVideoActivity.class);
        intent.putExtra("downloadCware", cware);
        try (LocalServer server = new LocalServer().answer("/v1.mp4", "video-bytes")) {
            final DownloadVideoActivity activity =
                    Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().get();
            assertTrue(LocalServer.waitFor(() -> activity.findViewById(R.id.videoListView) != null
                    && ((android.widget.ExpandableListView) activity.findViewById(R.id.videoListView))
                    .getExpandableListAdapter() != null
                    && ((android.widget.ExpandableListView) activity.findViewById(R.id.videoListView))
                    .getExpandableListAdapter().getGroupCount() == 1));
            activity.findViewById(R.id.allImageView).performClick();
            activity.findViewById(R.id.downloadTextView).performClick();
            assertTrue(LocalServer.waitFor(() -> server.call("/v1.mp4") != null));
            assertTrue(LocalServer.waitFor(DownloadVideoActivityTest::downloaded));
        }
    }
}
