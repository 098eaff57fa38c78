// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// d_2 = ImageLoader: a() = getInstance, a(config) = init, a(uri, view, options[, listener]) = displayImage.
package com.e.a.b;

import android.widget.ImageView;
import com.e.a.b.f.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }

    public void a(String uri, ImageView imageView, c_2 options, a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }
}
