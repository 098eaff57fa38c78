package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.activity.CourseFreeSubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /** A screen that sets up its title bar as it makes it (the free-course subject, from the course mart). */
    @Test
    public void titleBarIsUsableAsItIsMade() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeSubjectActivity.class)
                .putExtra("subjectID", "101").putExtra("subjectName", "建设工程经济").putExtra("majorID", "1");
        CourseFreeSubjectActivity activity = Robolectric.buildActivity(CourseFreeSubjectActivity.class, intent)
                .setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_right_btn).getVisibility());
    }
}
