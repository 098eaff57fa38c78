package com.obdera.accmobile.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LisenPlayerActivtyTest {

    /** The audio player builds its player before its views and plays the resource once its surface is made. */
    @Test
    public void anAudioResourceStartsAndPlays() throws Exception {
        String audio = "http://127.0.0.1:8765/files/audio.mp3";
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as the player's resource list (ResourceListFragment) opens an audio resource
        CourseVideo video = new CourseVideo();
        video.setVideoId("11");
        video.setSubject("第1讲 利息的计算（音频）");
        video.setName(audio);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LisenPlayerActivty.class);
        intent.putExtra("from", "from_wzw");
        intent.putExtra("video", video);
        ActivityController<LisenPlayerActivty> controller = Robolectric.buildActivity(LisenPlayerActivty.class, intent).setup();
        LisenPlayerActivty activity = controller.get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertTrue(LocalServer.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying)));
        assertEquals(DataSource.toDataSource(audio), shadowOf(players.get(players.size() - 1)).getDataSource());
        assertEquals("第1讲 利息的计算（音频）", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // one progress row, the full-screen one, shows over the picture
        assertTrue(activity.findViewById(R.id.trackSeekbar).isShown());
        assertFalse(activity.findViewById(R.id.small_seekbar).isShown());
        controller.pause().stop().destroy(); // its player and decoding proxy stop
    }
}
