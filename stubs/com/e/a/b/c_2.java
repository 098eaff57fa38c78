// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// c_2 = DisplayImageOptions, a_2 its Builder: a(res) = showImageOnLoading, b(res) = showImageForEmptyUri,
// c(res) = showImageOnFail, b() = cacheInMemory, c() = cacheOnDisk, a(scale) = imageScaleType,
// a() = resetViewBeforeLoading, d() = build.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 a(int loadingRes) {
            builder.showImageOnLoading(loadingRes);
            return this;
        }

        public a_2 b(int emptyUriRes) {
            builder.showImageForEmptyUri(emptyUriRes);
            return this;
        }

        public a_2 c(int failRes) {
            builder.showImageOnFail(failRes);
            return this;
        }

        public a_2 b() {
            builder.cacheInMemory(true);
            return this;
        }

        public a_2 c() {
            builder.cacheOnDisk(true);
            return this;
        }

        public a_2 a(com.e.a.b.a.d_2 scaleType) {
            builder.imageScaleType(scaleType.type);
            return this;
        }

        public a_2 a() {
            builder.resetViewBeforeLoading(true);
            return this;
        }

        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
