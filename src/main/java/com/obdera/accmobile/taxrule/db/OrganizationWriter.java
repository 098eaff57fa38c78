package com.obdera.accmobile.taxrule.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.taxrule.entity.OrganizationEntity;

/**
 * 写本地颁布单位字典；同 id 的单位覆盖
 */
public class OrganizationWriter {

    public void insert(OrganizationEntity organization) {
        ContentValues values = new ContentValues();
        values.put("id", organization.getId());
        values.put("name", organization.getName());
        LocalTaxRuleData.db().insertWithOnConflict("organization", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
