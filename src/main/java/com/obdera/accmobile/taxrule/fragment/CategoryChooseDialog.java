package com.obdera.accmobile.taxrule.fragment;

import com.obdera.accmobile.taxrule.entity.CategoryEntity;

/**
 * 选择法规类型
 */
public class CategoryChooseDialog extends ChooseDialog<CategoryEntity> {

    @Override
    protected String getTitle() {
        return "法规类型";
    }
}
