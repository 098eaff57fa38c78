package com.obdera.accmobile.player.viewmodel.holder;

import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.obdera.accmobile.R;

/**
 * 章节（分组）条目
 */
public class GroupViewHolder extends AbstractExpandableItemViewHolder {
    public TextView titleView;
    public View dividerView;
    public View indicatorView;

    public GroupViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_group_title);
        dividerView = itemView.findViewById(R.id.v_group_divider);
        indicatorView = itemView.findViewById(R.id.iv_group_indicator);
    }
}
