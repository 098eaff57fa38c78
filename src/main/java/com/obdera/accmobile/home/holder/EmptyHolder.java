/*
 * Fills a list row that shows nothing: binding leaves the inflated view exactly as it was.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;

import com.obdera.accmobile.home.entity.ColumnBean;

public class EmptyHolder extends BaseItemHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, ColumnBean columnBean) {

    }
}
