package com.obdera.accmobile.ebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obdera.accmobile.testing.Screens.find;

import android.view.View;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBookShelfActivityTest {

    @Test
    public void shelfShowsBoughtBookAndTapDownloadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // as the login code marks a signed-in user
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("77");
        try (LocalServer server = new LocalServer()
                .answer("/EBOOK_SHELF_BUY_BOOK",
                        "{\"code\":1,\"books\":[{\"productId\":\"11\",\"productName\":\"会计实务\",\"buyType\":1,\"price\":\"30\"}]}")
                .answer("/EBOOK_SHELF_DOWNLOAD_URL", "{\"code\":1,\"downloadList\":[{\"bookId\":\"11\",\"downloadUrl\":\"http://127.0.0.1:"
                        + LocalServer.PORT + "/files/11.zip\"}]}")
                .answer("/files/11.zip", "x")) {
            MyBookShelfActivity activity = Robolectric.buildActivity(MyBookShelfActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            assertTrue(LocalServer.waitFor(() -> find(root, "会计实务") != null));
            assertEquals("11", server.call("/EBOOK_SHELF_DOWNLOAD_URL").params.get("ebookIDs"));
            assertEquals("77", server.call("/EBOOK_SHELF_BUY_BOOK").params.get("userID"));

            View item = find(root, "会计实务");
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            item.performClick();
            assertTrue(LocalServer.waitFor(() -> server.call("/files/11.zip") != null));
        }
    }
}
