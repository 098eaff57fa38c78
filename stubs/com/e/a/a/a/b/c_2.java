// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// a.a.b.c_2 = Md5FileNameGenerator: a(uri) = generate.
package com.e.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
    public String a(String imageUri) {
        return generate(imageUri);
    }
}
