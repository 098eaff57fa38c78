package com.obdera.accmobile.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.player.tracking.CoursePlayManager;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.classroom.cwarepackage.util.DownloadUrlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreeChaptersTest {

    @Test
    public void freeVideoKeepsItsAddressAndChapter() throws Exception {
        // As CourseFreeCwareFragment opens a free course in the player.
        CourseItem cware = new CourseItem();
        cware.setTeacherName("cw1");
        cware.setLessonTitle("cware1");
        cware.setCourseId("11");
        cware.setProgress("1");
        AppState.setLoggedIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("cware_extra", cware);
        intent.putExtra("isBuy", false);
        try (LocalServer server = new LocalServer().answer("/COURSE_FREE_VIDEO",
                "{\"code\":1,\"ret\":\"{'chapterlist':[{'chapterid':'c1','videoChapterList':[{'videoID':'v1',"
                        + "'videoOrder':'1','chapterid':'c1','videourl':'http://127.0.0.1:8765/v1.mp4','modTime':'m1'}]}]}\"}")) {
            Robolectric.buildActivity(PlayerActivity.class, intent).setup();
            assertTrue(LocalServer.waitFor(() -> CoursePlayManager.getInstance().findVideo("v1") != null));
            assertEquals("cw1", server.call("/COURSE_FREE_VIDEO").params.get("cwID"));
            CourseVideo video = CoursePlayManager.getInstance().findVideo("v1");
            assertEquals("http://127.0.0.1:8765/v1.mp4", DownloadUrlBuilder.build(video, 0, "t"));
            assertEquals("c1", video.getChapter());
        }
    }
}
