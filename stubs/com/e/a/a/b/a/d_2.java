// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// a.b.a.d_2 = WeakMemoryCache.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class d_2 extends WeakMemoryCache {
}
