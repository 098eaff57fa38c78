package com.obdera.accmobile.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.classroom.cwarepackage.download.DownloadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {

    /** isDownload of the video's download row, -1 while there is none. */
    private static int downloadState(String cw) {
        Cursor c = CourseDbManager.getInstance().rawQuery(
                "select isDownload from download_video where cwID = ? and videoID = ?", new String[]{cw, "dv"});
        int state = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return state;
    }

    /** Opens the download screen of a stored courseware on the given network, selects all, taps download. */
    private static void download(String cw, int networkType) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("u1");
        // the chapter store as the chapter request leaves it
        CourseSection chapter = new CourseSection();
        chapter.setCwId(cw);
        chapter.setChapterId("dc1");
        CourseDao.saveChapter(chapter);
        CourseVideo video = new CourseVideo();
        video.setCourseId(cw);
        video.setVideoId("dv");
        video.setChapter("dc1");
        video.setSource("http://127.0.0.1:8765/dv.mp4");
        CourseDao.saveVideo(video);
        CourseItem cware = new CourseItem();
        cware.setTeacherName(cw);
        cware.setLessonTitle("cware1");
        cware.setCourseId("11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadVideoActivity.class);
        intent.putExtra("downloadCware", cware);
        DownloadVideoActivity activity = Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.videoListView);
        assertTrue(LocalServer.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1));
        activity.findViewById(R.id.allImageView).performClick();
        activity.findViewById(R.id.downloadTextView).performClick();
    }

    @Test
    public void selectedVideoIsDownloadedOnWifi() throws Exception {
        try (LocalServer server = new LocalServer().answer("/dv.mp4", "video-bytes")) {
            download("dcw1", ConnectivityManager.TYPE_WIFI);
            assertTrue(LocalServer.waitFor(() -> downloadState("dcw1") == 1));
            assertTrue(server.call("/dv.mp4") != null);
        }
    }

    /** Wifi-only is the default: on mobile data the queue stops and tells the screens so. */
    @Test
    public void wifiOnlyKeepsMobileDataUnused() throws Exception {
        final List<Integer> commands = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getIntExtra("cmd", -2));
            }
        }, new IntentFilter(DownloadManager.ACTION));
        try (LocalServer server = new LocalServer().answer("/dv.mp4", "video-bytes")) {
            download("dcw2", ConnectivityManager.TYPE_MOBILE);
            assertTrue(LocalServer.waitFor(() -> !commands.isEmpty()));
            assertEquals(Integer.valueOf(0), commands.get(0));
            assertNull(server.call("/dv.mp4"));
        }
    }
}
