// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// c.b_2 = FadeInBitmapDisplayer: a(view, ms) = animate.
package com.e.a.b.c;

import android.view.View;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 {
    public static void a(View imageView, int durationMillis) {
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
    }
}
