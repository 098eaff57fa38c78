package com.obdera.accmobile.player.viewmodel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 实训、资源列表条目
 */
public class PracticeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public View itemLayout;

    public PracticeViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_child_title);
        itemLayout = itemView.findViewById(R.id.ll_child_item);
    }
}
