package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;

import com.obdera.accmobile.taxrule.entity.CategoryEntity;

import java.util.List;

/**
 * 法规分类选择列表
 */
public class CategoryAdapter extends SelectAdapter<CategoryEntity> {

    public CategoryAdapter(Context context, List<CategoryEntity> list, CategoryEntity selected) {
        super(context, list, selected);
    }

    @Override
    protected String getId(CategoryEntity item) {
        return item.getId();
    }

    @Override
    protected String getName(CategoryEntity item) {
        return item.getName();
    }
}
