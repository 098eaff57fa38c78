// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// d_2 = ImageScaleType.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d_2 {
    EXACTLY(ImageScaleType.EXACTLY);

    public final ImageScaleType type;

    d_2(ImageScaleType type) {
        this.type = type;
    }
}
