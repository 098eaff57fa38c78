package com.obdera.accmobile.taxrule.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.entity.SearchRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 财税法规的本地数据：分类和颁布单位字典、搜索足迹（数据库 taxrule.db），以及地区表。
 * 分类和颁布单位列表总以 id "-1" 的“所有”开头，只有这一项时表示本地还没有字典
 */
public class LocalTaxRuleData {

    /** 全国和各省级地区，id 为行政区划代码的前两位 */
    private static final String[][] AREAS = {
            {"0", "全国", "quanguo"}, {"11", "北京", "beijing"}, {"12", "天津", "tianjin"}, {"13", "河北", "hebei"},
            {"14", "山西", "shanxi"}, {"15", "内蒙古", "neimenggu"}, {"21", "辽宁", "liaoning"}, {"22", "吉林", "jilin"},
            {"23", "黑龙江", "heilongjiang"}, {"31", "上海", "shanghai"}, {"32", "江苏", "jiangsu"},
            {"33", "浙江", "zhejiang"}, {"34", "安徽", "anhui"}, {"35", "福建", "fujian"}, {"36", "江西", "jiangxi"},
            {"37", "山东", "shandong"}, {"41", "河南", "henan"}, {"42", "湖北", "hubei"}, {"43", "湖南", "hunan"},
            {"44", "广东", "guangdong"}, {"45", "广西", "guangxi"}, {"46", "海南", "hainan"}, {"50", "重庆", "chongqing"},
            {"51", "四川", "sichuan"}, {"52", "贵州", "guizhou"}, {"53", "云南", "yunnan"}, {"54", "西藏", "xizang"},
            {"61", "陕西", "shaanxi"}, {"62", "甘肃", "gansu"}, {"63", "青海", "qinghai"}, {"64", "宁夏", "ningxia"},
            {"65", "新疆", "xinjiang"}};

    private static LocalTaxRuleData instance;
    private static Helper helper;

    public static synchronized LocalTaxRuleData getInstance() {
        if (instance == null) {
            instance = new LocalTaxRuleData();
        }
        return instance;
    }

    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper();
        }
        return helper.getWritableDatabase();
    }

    public List<AreaEntity> getAreas() {
        List<AreaEntity> areas = new ArrayList<>();
        for (String[] area : AREAS) {
            areas.add(new AreaEntity(Integer.parseInt(area[0]), area[1], area[2]));
        }
        return areas;
    }

    /** 地区名（可带“省”“市”等后缀）对应的 id，查不到为 "0"（全国） */
    public String getAreaId(String areaName) {
        if (areaName != null && areaName.length() > 0) {
            for (String[] area : AREAS) {
                if (areaName.startsWith(area[1])) {
                    return area[0];
                }
            }
        }
        return "0";
    }

    public ArrayList<CategoryEntity> getCategories() {
        ArrayList<CategoryEntity> list = new ArrayList<>();
        CategoryEntity all = new CategoryEntity();
        all.setId("-1");
        all.setName("所有");
        list.add(all);
        Cursor cursor = db().query("category", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                CategoryEntity entity = new CategoryEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                entity.setColumnId(cursor.getString(cursor.getColumnIndex("column_id")));
                entity.setColumnLevel(cursor.getString(cursor.getColumnIndex("column_level")));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public ArrayList<OrganizationEntity> getOrganizations() {
        ArrayList<OrganizationEntity> list = new ArrayList<>();
        OrganizationEntity all = new OrganizationEntity();
        all.setId("-1");
        all.setName("所有");
        list.add(all);
        Cursor cursor = db().query("organization", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                OrganizationEntity entity = new OrganizationEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 保存一条搜索足迹；条件完全相同的旧足迹先删掉 */
    public void saveSearchRecord(SearchRecordEntity record) {
        ContentValues values = new ContentValues();
        values.put("area", nullToEmpty(record.getArea()));
        values.put("keyword", nullToEmpty(record.getKeyword()));
        values.put("document_no", nullToEmpty(record.getDocumentNo()));
        values.put("category_id", nullToEmpty(record.getCategoryId()));
        values.put("organization_id", nullToEmpty(record.getOrganizationId()));
        values.put("organization_name", nullToEmpty(record.getOrganizationName()));
        values.put("start_date", nullToEmpty(record.getStartDate()));
        values.put("end_date", nullToEmpty(record.getEndDate()));
        values.put("type", nullToEmpty(record.getType()));
        SQLiteDatabase db = db();
        db.delete("search_record", "area = ? AND keyword = ? AND document_no = ? AND category_id = ? AND organization_id = ?"
                        + " AND start_date = ? AND end_date = ? AND type = ?",
                new String[]{values.getAsString("area"), values.getAsString("keyword"), values.getAsString("document_no"),
                        values.getAsString("category_id"), values.getAsString("organization_id"),
                        values.getAsString("start_date"), values.getAsString("end_date"), values.getAsString("type")});
        values.put("time", record.getTime());
        db.insert("search_record", null, values);
    }

    /** 搜索足迹，新的在前 */
    public List<SearchRecordEntity> getSearchRecords() {
        List<SearchRecordEntity> list = new ArrayList<>();
        Cursor cursor = db().query("search_record", null, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                SearchRecordEntity record = new SearchRecordEntity();
                record.setArea(cursor.getString(cursor.getColumnIndex("area")));
                record.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                record.setDocumentNo(cursor.getString(cursor.getColumnIndex("document_no")));
                record.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
                record.setOrganizationId(cursor.getString(cursor.getColumnIndex("organization_id")));
                record.setOrganizationName(cursor.getString(cursor.getColumnIndex("organization_name")));
                record.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                record.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
                record.setType(cursor.getString(cursor.getColumnIndex("type")));
                record.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void clearSearchRecords() {
        db().delete("search_record", null, null);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper() {
            super(ModelApplication.getAppContext(), "taxrule.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE category (id TEXT, name TEXT, column_id TEXT, column_level TEXT)");
            db.execSQL("CREATE TABLE organization (id TEXT PRIMARY KEY, name TEXT)");
            db.execSQL("CREATE TABLE search_record (area TEXT, keyword TEXT, document_no TEXT, category_id TEXT,"
                    + " organization_id TEXT, organization_name TEXT, start_date TEXT, end_date TEXT, type TEXT,"
                    + " time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS category");
            db.execSQL("DROP TABLE IF EXISTS organization");
            db.execSQL("DROP TABLE IF EXISTS search_record");
            onCreate(db);
        }
    }
}
