// Stand-in for the Vitamio video engine (io.vov.vitamio), not served by a registry: its MediaPlayer hands on to
// Android's own, so there are no native libraries to unpack and it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
