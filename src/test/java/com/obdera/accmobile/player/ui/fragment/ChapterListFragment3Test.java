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
            RecyclerView list = chapterPage();
            assertTrue(LocalServer.waitFor(() -> AppStart.visibleTexts(list).contains("第二章 经济效果评价")));
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            CoursePlayManager.getInstance().release();
        }
    }

    /** A chapter with no videos yet is listed, and so are the chapters after it. */
    @Test
    public void aChapterWithNoVideosYetIsListedAndSoAreTheChaptersAfterIt() throws Exception {
        try (LocalServer server = new LocalServer().answer("/COURSE_VIDEO_LIST", "{\"code\":1,\"ret\":\"{'chapterlist':["
                + "{'chapterid':'7101','chaptertname':'第一章 资金时间价值','order':'1','videoChapterList':"
                + "[{'videoID':'0101','videoname':'第1讲 利息的计算','chapterid':'7101'}]},"
                + "{'chapterid':'7102','chaptertname':'第二章 经济效果评价','order':'2'},"
                + "{'chapterid':'7103','chaptertname':'第三章 不确定性分析','order':'3','videoChapterList':"
                + "[{'videoID':'0103','videoname':'第3讲 盈亏平衡分析','chapterid':'7103'}]}]}\"}")) {
            CoursePlayManager.getInstance().loadAllChapters("5101", "101", false);
            assertTrue(LocalServer.waitFor(() -> CoursePlayManager.getInstance().getChapters() != null));
            RecyclerView list = chapterPage();
            LocalServer.waitFor(() -> AppStart.visibleTexts(list).contains("第三章 不确定性分析"));
            assertTrue(AppStart.visibleTexts(list).toString(), AppStart.visibleTexts(list).containsAll(java.util.Arrays.asList(
                    "第一章 资金时间价值", "第二章 经济效果评价", "第三章 不确定性分析")));
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            CoursePlayManager.getInstance().release();
        }
    }

    /** The chapter page of 基础精讲班 (cwID 5101), as the player makes it; its chapter list. */
    private static RecyclerView chapterPage() {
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
        return (RecyclerView) page.getView().findViewById(R.id.player_list_recycler);
    }
}
