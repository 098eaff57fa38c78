// Stand-in for the banner library's page-transformer constants (obfuscated name kept as the callers use it).
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class c_2 {
    /** The default transformer: pages slide in without any extra effect. */
    public static Class<? extends ViewPager.PageTransformer> g = Default.class;

    public static class Default implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
        }
    }
}
