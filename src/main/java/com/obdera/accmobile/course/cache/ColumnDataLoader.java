package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.FirstLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's column tree kept on the phone: the columns (table level_user, children found
 * by parentID and the level type they were saved under, e.g. "f" for those of a first column) and
 * the user's own order and picks (table second_column_sort, keyed "s" + column id). A sort of -2
 * marks a column the user removed.
 */
public class ColumnDataLoader {

    public static List<FirstLevelBean> loadColumns(String parentId, String levelType) {
        List<FirstLevelBean> list = new ArrayList<>();
        Cursor c = CourseDbManager.getInstance().rawQuery("select a.levelID,a.columnName,a.columnUrl,a.columnType,"
                + "a.typeID,a.typeName,a.typeOrder,a.levelID,b.sort,b.isRecom,a.courseEduID from level_user a"
                + " left join second_column_sort b on b.levelID = 's' || a.levelID where a.parentID = ?"
                + " and a.levelType = ? order by ifnull(b.sort, a.typeInnerOrder), a.typeOrder, a._id",
                new String[]{parentId, levelType});
        while (c.moveToNext()) {
            FirstLevelBean bean = new FirstLevelBean();
            bean.setId(c.getString(0));
            bean.setName(c.getString(1));
            bean.setColumnUrl(c.getString(2));
            bean.setType(c.getString(3));
            bean.setTypeId(c.getString(4));
            bean.setKey(c.getString(4));
            bean.setMajorId(c.getString(10));
            bean.setTypeName(c.getString(5));
            bean.setOrder(c.getInt(6));
            bean.setColumnId(c.getString(7));
            bean.setOrderIndex(c.isNull(8) ? list.size() : c.getInt(8));
            bean.setStatus("1".equals(c.getString(9)) ? 1 : 0);
            list.add(bean);
        }
        c.close();
        return list;
    }

    public static List<FirstLevelBean> getAllBeans(String columnId, String prefix) {
        return loadColumns(columnId, prefix);
    }

    /** The columns the user picked (isRecom "1"), in the user's order. */
    public static List<FirstLevelBean> getRecommendBeans(String columnId, String prefix) {
        List<FirstLevelBean> list = new ArrayList<>();
        for (FirstLevelBean bean : loadColumns(columnId, prefix)) {
            if (bean.getStatus() == 1 && bean.getOrderIndex() >= 0) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Keeps the columns the server gave under a parent (level type as in loadColumns), and picks
     * for the user those it recommends (status 1) that the user has neither picked nor removed.
     */
    public static void saveColumns(String parentId, String levelType, List<FirstLevelBean> columns) {
        CourseDbManager.getInstance().execSQL("delete from level_user where parentID = ? and levelType = ?",
                new Object[]{parentId, levelType});
        for (int i = 0; i < columns.size(); i++) {
            FirstLevelBean bean = columns.get(i);
            ContentValues values = new ContentValues();
            values.put("levelID", bean.getId());
            values.put("columnName", bean.getName());
            values.put("columnUrl", bean.getColumnUrl());
            values.put("columnType", bean.getType());
            values.put("typeID", bean.getTypeId());
            values.put("typeName", bean.getTypeName());
            values.put("typeOrder", bean.getOrder());
            values.put("typeInnerOrder", i);
            values.put("courseEduID", bean.getMajorId());
            values.put("parentID", parentId);
            values.put("levelType", levelType);
            CourseDbManager.getInstance().insert("level_user", null, values);
            Cursor c = CourseDbManager.getInstance().rawQuery("select 1 from second_column_sort where levelID = ?",
                    new String[]{"s" + bean.getId()});
            if (!c.moveToFirst() && bean.getStatus() == 1) {
                saveColumn("s" + bean.getId(), i, "1", "1");
            }
            c.close();
        }
    }

    public static void saveColumn(String levelId, int sort, String isNet, String isRecom) {
        ContentValues values = new ContentValues();
        values.put("levelID", levelId);
        values.put("sort", sort);
        values.put("isNet", isNet);
        values.put("isRecom", isRecom);
        if (CourseDbManager.getInstance().update("second_column_sort", values, "levelID = ?",
                new String[]{levelId}) <= 0) {
            CourseDbManager.getInstance().insert("second_column_sort", null, values);
        }
    }

    /** Drops the stored columns, so the next load asks the server again. */
    public static void clearCache() {
        CourseDbManager.getInstance().execSQL("delete from level_user");
    }
}
