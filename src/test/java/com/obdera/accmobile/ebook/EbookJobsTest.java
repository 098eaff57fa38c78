package com.obdera.accmobile.ebook;

import static com.obdera.accmobile.testing.Screens.await;
import static com.obdera.accmobile.testing.Screens.find;
import static com.obdera.accmobile.testing.Screens.next;
import static com.obdera.accmobile.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.testing.Screens;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-book jobs from the launcher, signed in as zhangsan, against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EbookJobsTest {

    private static MainActivity signedIn() throws Exception {
        return Screens.signedIn("zhangsan", "123456");
    }

    /** What the app keeps of the course ware about to play (AppState has no getter for it). */
    private static Object state(String name) throws Exception {
        java.lang.reflect.Field field = com.obdera.accmobile.app.settings.AppState.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void bookCityPaperBookWithLessonsReviewsAndEbookEdition() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = signedIn();
            tap(main.findViewById(R.id.ll_book_city));
            Activity city = next(main);
            tap(await(city, "建设工程经济 考试用书"));
            await(city, "建设工程施工管理（电子书）");

            Activity details = next(city);
            await(details, "买书送精讲班试听");
            assertNotNull(find(details.getWindow().getDecorView(), "建设工程经济 历年真题"));
            assertEquals("36", ((android.widget.TextView) details.findViewById(R.id.tv_prices)).getText().toString());
            await(details, "讲得清楚，例题很多。");
            AppStart.screenshot(details, "ebook-paper-book");

            // a locked lesson says why; one that plays opens the player with its own cware id and address
            tap(await(details, "第2讲 经济效果评价"));
            assertEquals("购买图书后可观看本讲", ((com.obdera.accmobile.course.ui.widget.MessageDialog) ShadowDialog.getLatestDialog())
                    .getMessageView().getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            tap(await(details, "第1讲 资金的时间价值"));
            Intent play = shadowOf(details).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("6101", ((CourseItem) play.getSerializableExtra("cware_extra")).getLessonTitle());
            assertEquals("6101", state("cwareId"));
            assertEquals("http://127.0.0.1:8765/files/handout.html", state("cwareUrl"));

            // a review posted by a buyer shows in the book's reviews
            tap(details.findViewById(R.id.p_book_bt_publish_speech));
            Activity speech = next(details);
            ((EditText) speech.findViewById(R.id.ebook_speech_content)).setText("例题配了视频讲解");
            tap(speech.findViewById(R.id.ebook_speech_send));
            assertTrue(LocalServer.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
            Intent again = new Intent(details, DetailsActivity.class).putExtra("productID", 301);
            Activity reopened = org.robolectric.Robolectric.buildActivity(DetailsActivity.class, again).setup().get();
            await(reopened, "例题配了视频讲解");

            // bought: the book goes into the cart
            tap(details.findViewById(R.id.bt_buy_book));
            assertTrue(LocalServer.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
            assertNotNull(SchoolServer.find(server.data.getAsJsonObject("shop").getAsJsonArray("carts"), "productId", "301"));

            // the e-book edition, on the same screen
            tap(details.findViewById(R.id.tv_jump_ebook));
            await(details, "建设工程经济（电子书）");
            await(details, "￥30");
        }
    }

    @Test
    public void shelfDownloadsAndReadsBoughtBooksOffersTheOthersAndReadsFreeTxt() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            com.obdera.accmobile.ebook.util.ReadThemeManager.getInstance().setNightMode(false);
            MainActivity main = signedIn();
            main.indicator.getChildAt(2).performClick();
            tap(await(main, "书架"));
            // bought, in the cart but not bought, and a free book read before
            await(main, "建设工程施工管理（电子书）");
            await(main, "一建备考指南");
            tap(await(main, "建设工程经济（电子书）"));
            assertTrue(LocalServer.waitFor(() -> server.calls.stream().anyMatch(c -> c.path.equals("/ebook/zip/302.zip"))));
            AppStart.idle(1500);
            tap(find(main.getWindow().getDecorView(), "建设工程经济（电子书）"));
            Activity reader = next(main);
            String page = shadowOf((android.webkit.WebView) reader.findViewById(R.id.ebook_web)).getLastLoadedUrl();
            assertTrue(page, page.endsWith("/302/01.html"));

            tap(find(main.getWindow().getDecorView(), "建设工程施工管理（电子书）"));
            Activity offer = next(next(main));
            assertEquals("28.0", ((android.widget.TextView) offer.findViewById(R.id.tv_price)).getText().toString());
            AppStart.screenshot(offer, "ebook-offer");
            tap(offer.findViewById(R.id.bt_isshoppingCar));
            assertTrue(LocalServer.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(2, SchoolServer.find(server.data.getAsJsonObject("shop").getAsJsonArray("carts"), "productId", "304")
                    .get("num").getAsInt());

            tap(find(main.findViewById(R.id.book_shelf_LRecycler), "一建备考指南"));
            Activity txt = next(main);
            assertTrue(LocalServer.waitFor(() -> txt.findViewById(R.id.readlayout).getVisibility() == android.view.View.VISIBLE));
            assertEquals("13", server.data.getAsJsonObject("ebook").getAsJsonArray("free").get(0).getAsJsonObject().get("readCount").getAsString());
            tap(txt.findViewById(R.id.tv_show_pop));
            tap(await(txt, "书签"));
            assertEquals("书签添加成功", ShadowToast.getTextOfLatestToast());
            tap(await(txt, "夜间"));
            assertTrue(com.obdera.accmobile.ebook.util.ReadThemeManager.getInstance().isNightMode());
            AppStart.screenshot(txt, "ebook-txt-night");
            tap(await(txt, "目录"));
            Activity marks = next(txt);
            await(marks, "一、报考条件");
        }
    }

    @Test
    public void freeBooksByCategoryDetailsAndReading() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            MainActivity main = signedIn();
            // as the home banner of the free books opens them
            Intent banner = new Intent(main, com.obdera.accmobile.ebook.ui.FreeBookActivity.class).putExtra("typeID", "1");
            Activity free = org.robolectric.Robolectric.buildActivity(com.obdera.accmobile.ebook.ui.FreeBookActivity.class, banner).setup().get();
            await(free, "二建备考指南");
            AppStart.screenshot(free, "ebook-free-books");
            assertTrue(AppStart.visibleTexts(free.getWindow().getDecorView()).contains("一建备考指南"));
            tap(await(free, "学习方法"));
            await(free, "高效记忆法");
            tap(await(free, "备考指南"));
            tap(await(free, "一建备考指南"));

            Activity details = next(free);
            await(details, "一建备考指南");
            await(details, "二建备考指南");
            tap(details.findViewById(R.id.e_book_bt_readbook));
            Activity txt = next(details);
            assertTrue(LocalServer.waitFor(() -> txt.findViewById(R.id.readlayout).getVisibility() == android.view.View.VISIBLE));
            assertNotNull(server.calls.stream().filter(c -> c.path.equals("/ebook/txt/401.txt")).findFirst().orElse(null));
        }
    }
}
