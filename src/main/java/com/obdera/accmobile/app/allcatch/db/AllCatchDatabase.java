/*
 * Gives the all_catch data access one shared database object, opened through AllCatchOpenHelper
 * with the application context.
 */
package com.obdera.accmobile.app.allcatch.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.BaseDatabase;

/**
 * 全局捕获数据库
 */

public class AllCatchDatabase extends BaseDatabase {
    
    private static AllCatchDatabase instance;
    
    public static AllCatchDatabase getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new AllCatchDatabase();
        }
        return instance;
    }
    
    @Override
    public void initDatabase() {
        database = AllCatchOpenHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
