package com.obdera.accmobile.player.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.parser.ChapterParser;
import com.obdera.accmobile.player.tracking.CoursePlayManager;
import com.obdera.accmobile.testing.AppStart;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.schoolserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's chapter page: what it shows of the chapters the course store holds. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListFragment3Test {

    @Before
    public void signedIn() {
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("1001");
        AppState.setLoggedIn(true);
    }

    /** A chapter and a video read back from the store are titled with their names (a blank title does not win). */
    @Test
    public void storedChaptersAndVideosAreTitledWithTheirNames() {
        new ChapterParser<CourseSection>().parseChapters("{\"code\":1,\"ret\":\"{'chapterlist':[{'chapterid':'c1',"
                + "'chaptertname':'第一章','videoChapterList':[{'videoID':'v1','videoname':'第1讲','title':'',"
                + "'chapterid':'c1'}]}]}\"}", "cwT");
        CourseSection chapter = CourseDao.getChaptersWithVideos("cwT", "1001", "101").get(0);
        assertEquals("第一章", chapter.getTitle());
        assertEquals("第1讲", chapter.getVideos().get(0).getTitle());
    }

    /** The page made after "init_chapter" went out shows the chapters already loaded. */
    @Test
    public void chaptersLoadedBeforeThePageAreShown() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            CoursePlayManager.getInstance().loadAllChapters("5101", "101", false);
            assertTrue(LocalServer.waitFor(() -> CoursePlayManager.getInstance().getChapters() != null));
            CourseItem cware = new CourseItem();
            cware.setTeacherName("5101");
            cware.setLessonTitle("6101");
            cware.setCourseId("101");
            Bundle args = new Bundle();
            args.putSerializable("cware", cware);
            ChapterListFragment3 page = new ChapterListFragment3();
            page.setArguments(args);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.player_list_recycler);
            assertTrue(LocalServer.waitFor(() -> AppStart.visibleTexts(list).contains("第二章 经济效果评价")));
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            CoursePlayManager.getInstance().release();
        }
    }
}
