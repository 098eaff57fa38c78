package com.obdera.accmobile.player.viewmodel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.obdera.accmobile.R;

/**
 * 视频（子项）条目
 */
public class ChildViewHolder extends AbstractExpandableItemViewHolder {
    public TextView titleView;
    public TextView infoView;
    public ImageView iconView;
    public View itemLayout;

    public ChildViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_child_title);
        infoView = (TextView) itemView.findViewById(R.id.tv_child_info);
        iconView = (ImageView) itemView.findViewById(R.id.iv_child_icon);
        itemLayout = itemView.findViewById(R.id.ll_child_item);
    }
}
