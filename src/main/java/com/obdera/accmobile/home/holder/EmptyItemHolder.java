/*
 * Placeholder row whose content never changes: the constructor only looks up its container, and
 * bindData ignores its arguments.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.ColumnBean;

public class EmptyItemHolder extends BaseItemHolder {

    private RelativeLayout emptyContainer;

    public EmptyItemHolder(View itemView) {
        super(itemView);
        emptyContainer = (RelativeLayout) itemView.findViewById(R.id.rl_empty_holder);
    }

    @Override
    public void bindData(int position, ColumnBean item) {

    }
}
