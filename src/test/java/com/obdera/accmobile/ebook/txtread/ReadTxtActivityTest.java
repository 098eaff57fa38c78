package com.obdera.accmobile.ebook.txtread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadTxtActivityTest.MeasuringPaint.class)
public class ReadTxtActivityTest {

    /**
     * Lines break after a text size's width per character. Robolectric's own Paint answers the
     * length of Android's shared char buffer instead, which earlier tests in the JVM leave longer
     * than the range asked for, so pages would run over paragraph ends.
     */
    @Implements(Paint.class)
    public static class MeasuringPaint extends ShadowPaint {
        @RealObject
        private Paint real;

        @Implementation
        protected int breakText(char[] text, int index, int count, float maxWidth, float[] measuredWidth) {
            int n = Math.min(Math.abs(count), (int) (maxWidth / real.getTextSize()));
            if (measuredWidth != null) {
                measuredWidth[0] = n * real.getTextSize();
            }
            return n;
        }
    }

    /** Books are kept on the external storage. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    private static Intent intent(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ReadTxtActivity.class)
                .putExtra("bookName", name)
                .putExtra("productID", "7")
                .putExtra("productName", "税法")
                .putExtra("bookUrl", "http://127.0.0.1:" + LocalServer.PORT + "/txt/" + name);
    }

    private static int begin(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getAll().entrySet()
                .stream().filter(e -> e.getKey().endsWith(name + "begin"))
                .mapToInt(e -> (Integer) e.getValue()).findFirst().orElse(-1);
    }

    /** A tap on the right of the page turns forward, on its left third back. */
    private static void touch(ReadTxtActivity<?> activity, boolean forward) {
        View page = ((ViewGroup) activity.findViewById(com.obdera.accmobile.R.id.readlayout)).getChildAt(0);
        float x = forward ? activity.getResources().getDisplayMetrics().widthPixels - 1 : 1;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
    }

    @Test
    public void downloadsBookAndTurnsPagesForwardAndBack() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("第").append(i).append("段，这是一本用来翻页的书，每段都比两行还长一些，所以折成三行。\n");
        }
        try (LocalServer server = new LocalServer().answer("/txt/a.txt", text.toString())) {
            ReadTxtActivity<?> activity = Robolectric.buildActivity(ReadTxtActivity.class, intent("a.txt"))
                    .setup().get();
            View readLayout = activity.findViewById(com.obdera.accmobile.R.id.readlayout);
            assertTrue(LocalServer.waitFor(() -> readLayout.getVisibility() == View.VISIBLE));

            touch(activity, true);
            int second = begin("a.txt");
            assertTrue(second > 0);
            touch(activity, true);
            assertTrue(begin("a.txt") > second);
            touch(activity, false);
            assertEquals(second, begin("a.txt"));
            touch(activity, false);
            assertEquals(0, begin("a.txt"));
            touch(activity, false);
            assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

            // the settings' theme grid marks the theme just chosen
            activity.findViewById(com.obdera.accmobile.R.id.tv_show_pop).performClick();
            Screens.exact(activity.getWindow().getDecorView(), "设置").performClick();
            GridView themes = Screens.first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView(), GridView.class);
            themes.performItemClick(null, 2, 2);
            assertEquals(Color.parseColor("#0093db"), themeColor(themes, 2));
            assertEquals(Color.TRANSPARENT, themeColor(themes, 0));
        }
    }

    @Test
    public void failedDownloadShowsError() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ReadTxtActivity<?> activity = Robolectric.buildActivity(ReadTxtActivity.class, intent("gone.txt"))
                    .setup().get();
            assertTrue(LocalServer.waitFor(() -> hasText(activity.getWindow().getDecorView(), "下载失败，请退出重试")));
            assertNotEquals(View.VISIBLE, activity.findViewById(com.obdera.accmobile.R.id.readlayout).getVisibility());
        }
    }

    private static int themeColor(GridView themes, int position) {
        View item = themes.getAdapter().getView(position, null, themes).findViewById(com.obdera.accmobile.R.id.theme_item);
        return ((ColorDrawable) item.getBackground()).getColor();
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
