/*
 * Lazily created singleton BaseDatabase whose initDatabase binds the inherited database to
 * AccPlayerDbHelper's writable acc_player.db, which is where StudyTimeDao's studytimeCount queries
 * run.
 */
package com.obdera.accmobile.player.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

public class StudyTimeDatabase extends BaseDatabase {

    private static StudyTimeDatabase instance = null;

    public static StudyTimeDatabase getInstance() {
        if (instance == null) {
            instance = new StudyTimeDatabase();
        }
        return instance;
    }

    @Override
    public void initDatabase() {
        database = AccPlayerDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }
}
