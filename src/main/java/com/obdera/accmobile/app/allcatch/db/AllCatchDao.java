/*
 * Reads and writes the all_catch table through the shared AllCatchDatabase instance, with one
 * static method per operation. insert adds one captured record. getCount, queryBatch and
 * deleteBatch let a caller see how many rows are waiting, read the oldest batch, then remove that
 * batch, because the last two pick rows with the same subquery on upDataTime. Each method catches
 * its own exceptions and logs them. On failure it falls back to 0, to an empty or partial list, or
 * to no change, so callers never receive an exception.
 */
package com.obdera.accmobile.app.allcatch.db;

import android.database.Cursor;

import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局捕获数据库操作
 */

public class AllCatchDao {
    
    /**
     * 查询总数目
     */
    public static int getCount() {
        // Stays 0 when the query fails or gives no cursor, so a failure looks the same as an empty
        // table.
        int count = 0;
        Cursor cursor = null;
        try {
            
            String sql = "select * from all_catch";
            cursor = AllCatchDatabase.getInstance().rawQuery(sql, null);
            
            if (cursor != null) {
                // Counts by loading every row and asking the cursor for its size, so with 120
                // stored rows getCount returns 120.
                count = cursor.getCount();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", "查询数据失败！");
            Logger.log("注入：", e.toString());
        } finally {
            // Closing in finally frees the cursor even when rawQuery or getCount throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    
    /**
     * 插入数据
     */
    public static void insert(AllCatchData allCatchData) {
        try {
            // Values follow the same order as the nineteen columns in the SQL below, and each ? is
            // bound by position, so adding or moving a field means changing both lists together.
            Object[] args = {allCatchData.getUpDataTime(), allCatchData.getClickViewID(), allCatchData.getDateType(), allCatchData.getAttachVC(), allCatchData.getCurrentVC(), allCatchData.getViewID(), allCatchData.getViewPath(), allCatchData.getTime(), allCatchData.getUid(),
                    allCatchData.getNetStatus(), allCatchData.getNetType(), allCatchData.getNetOperator(), allCatchData.getLongitude(), allCatchData.getLatitude(), allCatchData.getRemarks(), allCatchData.getPageName(), allCatchData.getAppearTime(),
                    allCatchData.getDisAppearTime(), allCatchData.getPageRestTime()};
            
            String sql = "insert into all_catch(upDataTime,clickViewID,dateType,attachVC,currentVC,viewID,viewPath,time,uid,netStatus,netType,netOperator,longitude,latitude,remarks,pageName,appearTime,disAppearTime,pageRestTime)" +
                    " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            
            // A failed insert is only logged: the record is dropped and the caller gets no signal.
            AllCatchDatabase.getInstance().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", "插入数据库失败！");
            Logger.log("注入：", e.toString());
        }
    }
    
    /**
     * 查询前50条的所有数据
     */
    public static List<AllCatchData> queryBatch() {
        List<AllCatchData> mListDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The subquery takes the 50 smallest upDataTime values (limit 0,50 means offset 0,
            // count 50). The outer IN then returns every row holding one of those values, so rows
            // that share an upDataTime can make the list longer than 50.
            String sql = "select * from all_catch WHERE upDataTime in(select upDataTime from all_catch order by upDataTime ASC limit 0,50)";
            cursor = AllCatchDatabase.getInstance().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Each column is looked up by name on every row; if a lookup or getString
                    // throws partway through, the catch keeps the rows already added and returns
                    // them.
                    while (cursor.moveToNext()) {
                        AllCatchData allCatchData = new AllCatchData();
                        allCatchData.setDateType(cursor.getString(cursor.getColumnIndex("dateType")));
                        allCatchData.setAttachVC(cursor.getString(cursor.getColumnIndex("attachVC")));
                        allCatchData.setCurrentVC(cursor.getString(cursor.getColumnIndex("currentVC")));
                        allCatchData.setViewID(cursor.getString(cursor.getColumnIndex("viewID")));
                        allCatchData.setViewPath(cursor.getString(cursor.getColumnIndex("viewPath")));
                        allCatchData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        allCatchData.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        allCatchData.setNetStatus(cursor.getString(cursor.getColumnIndex("netStatus")));
                        allCatchData.setNetType(cursor.getString(cursor.getColumnIndex("netType")));
                        allCatchData.setNetOperator(cursor.getString(cursor.getColumnIndex("netOperator")));
                        allCatchData.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        allCatchData.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        allCatchData.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                        allCatchData.setPageName(cursor.getString(cursor.getColumnIndex("pageName")));
                        allCatchData.setAppearTime(cursor.getString(cursor.getColumnIndex("appearTime")));
                        allCatchData.setDisAppearTime(cursor.getString(cursor.getColumnIndex("disAppearTime")));
                        allCatchData.setPageRestTime(cursor.getString(cursor.getColumnIndex("pageRestTime")));
                        allCatchData.setClickViewID(cursor.getString(cursor.getColumnIndex("clickViewID")));
                        
                        mListDatas.add(allCatchData);
                        
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", "查询全局捕捉数据库数据出现异常");
            Logger.log("注入：", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: an empty list means either no rows or a failure before the first row was
        // added.
        return mListDatas;
    }
    
    /**
     * 删除查询前50条的所有数据
     */
    public static void deleteBatch() {
        try {
            
            // Uses the same subquery as queryBatch, so it removes the rows that call returned,
            // provided the 50 smallest upDataTime values have not changed between the two calls.
            String sql = "delete from all_catch where upDataTime in(select upDataTime from all_catch order by upDataTime ASC limit 0,50)";
            AllCatchDatabase.getInstance().execSQL(sql);
            
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", "删除出现问题");
            Logger.log("注入：", e.toString());
        }
    }
    
}
