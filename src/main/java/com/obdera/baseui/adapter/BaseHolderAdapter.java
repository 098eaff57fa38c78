package com.obdera.baseui.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseAdapter for view-holder rows.
 */
public abstract class BaseHolderAdapter extends BaseAdapter {

    public BaseHolderAdapter(Context context, List datas) {
        super(context, datas);
    }
}
