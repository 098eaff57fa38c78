package com.obdera.accmobile.jijiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.bean.LessonChapter;
import com.obdera.accmobile.jijiao.bean.LessonItem;
import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    private static void cware(String cwId, String name, String isOpen) {
        LessonItem cware = new LessonItem();
        cware.setCwId(cwId);
        cware.setCwareName(name);
        cware.setIsOpen(isOpen);
        CourseDao.saveCware("501", "s1", "k1", cware);
    }

    private static void tap(ExpandableListView list, int child) {
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, child, false, null, list), position, child);
    }

    @Test
    public void storedCoursesShowOfflineAndOnlyOpenOnesPlay() {
        UserPrefs.setUid("501");
        LessonChapter chapter = new LessonChapter();
        chapter.setClassId("k1");
        chapter.setClassName("Chapter 1");
        CourseDao.saveCourseClass("501", "s1", chapter);
        cware("c1", "Open", "1");
        cware("c2", "Closed", "0");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        NavItem subject = new NavItem();
        subject.setStudyId("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("subject", subject);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.cwareListView);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        int closed = "Closed".equals(((LessonItem) list.getExpandableListAdapter().getChild(0, 0)).getCwareName()) ? 0 : 1;

        tap(list, closed);
        assertEquals("课程暂未开通,请时常关注", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(list, 1 - closed);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("c1", ((LessonItem) video.getSerializableExtra("cware")).getCwId());
    }
}
