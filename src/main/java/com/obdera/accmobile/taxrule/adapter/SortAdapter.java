package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;

import com.obdera.accmobile.taxrule.entity.SortEntity;

import java.util.List;

/**
 * 排序方式选择列表
 */
public class SortAdapter extends SelectAdapter<SortEntity> {

    public SortAdapter(Context context, List<SortEntity> list, SortEntity selected) {
        super(context, list, selected);
    }

    @Override
    protected String getId(SortEntity item) {
        return String.valueOf(item.getId());
    }

    @Override
    protected String getName(SortEntity item) {
        return item.getName();
    }
}
