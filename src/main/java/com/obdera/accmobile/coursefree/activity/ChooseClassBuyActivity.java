package com.obdera.accmobile.coursefree.activity;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.ui.CourseCommonWebActivity;
import com.obdera.framework.util.ConfigManager;

/**
 * The page where the user picks the class type of a course to buy (the server's page; the
 * purchase itself runs there). Extras: subjectID, courseID, eduSubjectID, eduSubjectName.
 */
public class ChooseClassBuyActivity extends CourseCommonWebActivity {

    @Override
    protected void initIntentData() {
        title = getIntent().getStringExtra("eduSubjectName");
        ConfigManager config = ConfigManager.getInstance();
        Uri.Builder builder = Uri.parse(config.getProperty("courseapi")
                + config.getProperty("COURSEFREE_CHOOSE_CLASS")).buildUpon();
        for (String key : new String[]{"subjectID", "courseID", "eduSubjectID"}) {
            String value = getIntent().getStringExtra(key);
            builder.appendQueryParameter(key, value == null ? "" : value);
        }
        url = builder.appendQueryParameter("userID", AppState.getServerUrl()).build().toString();
    }
}
