package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;

import com.obdera.accmobile.taxrule.entity.OrganizationEntity;

import java.util.List;

/**
 * 颁布单位选择列表
 */
public class OrganizationAdapter extends SelectAdapter<OrganizationEntity> {

    public OrganizationAdapter(Context context, List<OrganizationEntity> list, OrganizationEntity selected) {
        super(context, list, selected);
    }

    @Override
    protected String getId(OrganizationEntity item) {
        return item.getId();
    }

    @Override
    protected String getName(OrganizationEntity item) {
        return item.getName();
    }
}
