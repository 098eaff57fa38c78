// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// g = QueueProcessingType.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
