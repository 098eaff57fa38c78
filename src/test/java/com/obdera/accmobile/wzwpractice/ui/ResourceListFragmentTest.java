package com.obdera.accmobile.wzwpractice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.wzwpractice.activity.PDFViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ResourceListFragmentTest {

    private static final String LIST = "{\"code\":\"1\",\"chapterlist\":[{\"smallListName\":\"S1\",\"datumList\":"
            + "[{\"datumID\":5,\"datumName\":\"Doc\",\"datumType\":\"1\",\"datumUrl\":\"http://127.0.0.1:8765/doc1.pdf?old=1\"}]}]}";

    @Before
    public void wifiAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** As the player's "学习资源" tab: the list loads, a PDF entry opens PDFViewActivity with a signed address. */
    private Intent openPdfEntry(LocalServer server) throws Exception {
        CourseItem cware = new CourseItem();
        cware.setLessonTitle("cw1");
        Bundle args = new Bundle();
        args.putSerializable("cware", cware);
        ResourceListFragment<Object> fragment = new ResourceListFragment<>();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.player_list_recycler);
        assertTrue(LocalServer.waitFor(() -> list.getChildCount() == 2));
        assertEquals("cw1", server.call("/GET_MATERIA_LLIST").params.get("cwareID"));
        list.getChildAt(1).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("url").startsWith("http://127.0.0.1:8765/doc1.pdf?e="));
        assertEquals("Doc", pdf.getStringExtra("title"));
        return pdf;
    }

    @Test
    public void pdfResourceDownloadsAndOpens() throws Exception {
        try (LocalServer server = new LocalServer().answer("/GET_MATERIA_LLIST", LIST).answer("/doc1.pdf", "%PDF-1.4")) {
            Intent pdf = openPdfEntry(server);
            PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, pdf).setup().get();
            final View loading = activity.findViewById(R.id.load_layout);
            assertTrue(LocalServer.waitFor(() -> loading.getVisibility() == View.GONE));
            File file = new File(Environment.getExternalStorageDirectory(), "jianshe99/download/Doc.pdf");
            assertTrue(file.exists());
            assertEquals(8, file.length());
        }
    }

    @Test
    public void failedDownloadShowsError() throws Exception {
        try (LocalServer server = new LocalServer().answer("/GET_MATERIA_LLIST", LIST)) {
            Intent pdf = openPdfEntry(server);
            PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, pdf).setup().get();
            final TextView error = (TextView) activity.findViewById(R.id.tv_load_err_text);
            assertTrue(LocalServer.waitFor(() -> error.isShown() && "下载失败，请退出重试".equals(error.getText().toString())));
            assertTrue(!new File(Environment.getExternalStorageDirectory(), "jianshe99/download/Doc").exists());
        }
    }
}
