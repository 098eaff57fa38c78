// Stand-in for the obfuscated copy of Universal Image Loader (com.e.a = com.nostra13.universalimageloader) the app
// was built with; hands the work on to the served universal-image-loader 1.9.5.
// e_2 = ImageLoaderConfiguration, a_2 its Builder: b(int) = threadPriority, a() = denyCacheImageMultipleSizesInMemory,
// b(generator) = diskCacheFileNameGenerator, a(order) = tasksProcessingOrder, e(int) = diskCacheSize,
// c(int) = memoryCacheSize, a(w, h) = memoryCacheExtraOptions, a(cache) = memoryCache, a(int) = threadPoolSize,
// b() = build.
package com.e.a.b;

import android.content.Context;
import com.e.a.b.a.g;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 b(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a_2 b(com.e.a.a.a.b.c_2 fileNameGenerator) {
            builder.diskCacheFileNameGenerator(fileNameGenerator);
            return this;
        }

        public a_2 a(g order) {
            builder.tasksProcessingOrder(order.type);
            return this;
        }

        public a_2 e(int diskCacheSize) {
            builder.diskCacheSize(diskCacheSize);
            return this;
        }

        public a_2 c(int memoryCacheSize) {
            builder.memoryCacheSize(memoryCacheSize);
            return this;
        }

        public a_2 a(int maxWidth, int maxHeight) {
            builder.memoryCacheExtraOptions(maxWidth, maxHeight);
            return this;
        }

        public a_2 a(com.e.a.a.b.a.d_2 memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        public a_2 a(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public e_2 b() {
            return new e_2(builder.build());
        }
    }
}
