package com.obdera.accmobile.course.ui;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.framework.util.ConfigManager;

/**
 * The page of a subject's mock exams (type "1", 全真模拟) or its best answers (type "2",
 * 答疑精华); "isBuy" tells the page whether the subject is bought.
 */
public class AuditionCourseActivity extends CourseCommonWebActivity {

    @Override
    protected void initIntentData() {
        CourseDetail subject = (CourseDetail) getIntent().getSerializableExtra("subject");
        String type = getIntent().getStringExtra("type");
        boolean isBuy = getIntent().getBooleanExtra("isBuy", false);
        title = "2".equals(type) ? "答疑精华" : "全真模拟";
        ConfigManager config = ConfigManager.getInstance();
        url = Uri.parse(config.getProperty("courseapi") + config.getProperty("COURSE_AUDITION")).buildUpon()
                .appendQueryParameter("eduSubjectID", subject == null ? "" : subject.getSubjectId())
                .appendQueryParameter("type", type == null ? "1" : type)
                .appendQueryParameter("isBuy", isBuy ? "1" : "0")
                .appendQueryParameter("userID", AppState.getServerUrl())
                .build().toString();
    }
}
