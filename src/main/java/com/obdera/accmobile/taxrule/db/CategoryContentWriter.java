package com.obdera.accmobile.taxrule.db;

import android.content.ContentValues;

import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;

/**
 * 写本地法规分类字典
 */
public class CategoryContentWriter {

    public void deleteAll() {
        LocalTaxRuleData.db().delete("category", null, null);
    }

    public void insert(CategoryContentBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("name", bean.getName());
        values.put("column_id", bean.getColumnId());
        values.put("column_level", bean.getColumnLevel());
        LocalTaxRuleData.db().insert("category", null, values);
    }
}
