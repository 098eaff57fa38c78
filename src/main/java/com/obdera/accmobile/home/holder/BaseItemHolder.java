/*
 * Abstract base for home-screen list rows: each subclass finds its views in the constructor and
 * fills them for one column in bindData.
 */
package com.obdera.accmobile.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.home.entity.ColumnBean;

/**
 * 基类
 */
public abstract class BaseItemHolder<T extends ColumnBean> extends RecyclerView.ViewHolder {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position, ColumnBean item);
}
