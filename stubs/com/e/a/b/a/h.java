// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// h = SimpleImageLoadingListener.
package com.e.a.b.a;

import com.e.a.b.f.a_2;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class h extends SimpleImageLoadingListener implements a_2 {
}
