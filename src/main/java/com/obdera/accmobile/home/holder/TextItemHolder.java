/*
 * Shows a column title row: the constructor widens the touch area of the more label by 80 on each
 * side through DensityUtil, and bindData only sets the title from the column's name.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.framework.util.DensityUtil;

public class TextItemHolder extends BaseItemHolder {

    private TextView titleView;
    private TextView moreView;

    public TextItemHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        DensityUtil.expandTouchArea(moreView, 80, 80, 80, 80);
    }

    @Override
    public void bindData(int position, ColumnBean item) {
        // There is no null check, so a null item fails here.
        titleView.setText(item.getName());
    }
}
