// Stand-in for Vitamio's CPUUtils (io.vov.vitamio.utils), not served by a registry: the stand-in MediaPlayer runs
// on Android's player, which needs no particular CPU, so it is supported; the surface takes RGBA_8888 and the
// player's chroma is left to Android.
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import io.vov.vitamio.MediaPlayer;

public class CPUUtils {
    public static boolean isVitamioSupport() {
        return true;
    }

    public static void setVideoChroma(MediaPlayer mediaPlayer) {
        mediaPlayer.setVideoChroma(1);
    }

    public static void setPixelFormat(SurfaceHolder holder) {
        holder.setFormat(PixelFormat.RGBA_8888);
    }
}
