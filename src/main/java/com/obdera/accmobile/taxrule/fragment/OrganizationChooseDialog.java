package com.obdera.accmobile.taxrule.fragment;

import com.obdera.accmobile.taxrule.entity.OrganizationEntity;

/**
 * 选择颁布单位
 */
public class OrganizationChooseDialog extends ChooseDialog<OrganizationEntity> {

    @Override
    protected String getTitle() {
        return "颁布单位";
    }
}
