package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.FirstLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's column tree kept on the phone: the columns (table level_user, children found
 * by parentID) and the user's own order and picks (table second_column_sort, keyed by a prefix
 * plus the column id, e.g. "s" + id). A sort of -2 marks a column the user removed.
 */
public class ColumnDataLoader {

    public static List<FirstLevelBean> loadColumns(String parentId, String prefix) {
        List<FirstLevelBean> list = new ArrayList<>();
        Cursor c = CourseDbManager.getInstance().rawQuery("select a.levelID,a.columnName,a.columnUrl,a.columnType,"
                + "a.typeID,a.typeName,a.typeOrder,a.parentID,b.sort,b.isRecom from level_user a"
                + " left join second_column_sort b on b.levelID = ? || a.levelID where a.parentID = ?"
                + " order by ifnull(b.sort, a.typeInnerOrder), a.typeOrder, a._id",
                new String[]{prefix, parentId});
        while (c.moveToNext()) {
            FirstLevelBean bean = new FirstLevelBean();
            bean.setId(c.getString(0));
            bean.setName(c.getString(1));
            bean.setColumnUrl(c.getString(2));
            bean.setType(c.getString(3));
            bean.setTypeId(c.getString(4));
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
