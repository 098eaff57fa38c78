// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// c.e_2 = StorageUtils: a(context) = getCacheDirectory.
package com.e.a.c;

import android.content.Context;
import com.nostra13.universalimageloader.utils.StorageUtils;
import java.io.File;

public class e_2 {
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
