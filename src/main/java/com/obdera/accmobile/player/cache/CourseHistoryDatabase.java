/*
 * Lazily created singleton BaseDatabase whose initDatabase binds the inherited database to
 * CourseHistoryDb's writable course_history.db, the store PlayHistoryDao reads and writes.
 */
package com.obdera.accmobile.player.cache;

import com.obdera.framework.db.BaseDatabase;

public class CourseHistoryDatabase extends BaseDatabase {
    private static CourseHistoryDatabase instance = null;

    public static CourseHistoryDatabase getInstance() {
        if (instance == null) {
            instance = new CourseHistoryDatabase();
        }
        return instance;
    }

    @Override
    public void initDatabase() {

        database = CourseHistoryDb.getInstance().getWritableDatabase();
    }
}
