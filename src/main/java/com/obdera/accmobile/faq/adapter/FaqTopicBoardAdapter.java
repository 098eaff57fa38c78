/*
 * Shows the name of each FaqQuestionItem in the shared faq_board_item row, through a
 * FaqBoardViewHolder. The BaseHolderAdapter overrides createViewHolder and bindView forward to the
 * typed createHolder and bindHolder.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.entity.FaqQuestionItem;
import com.obdera.accmobile.faq.ui.holder.FaqBoardViewHolder;
import com.obdera.baseui.adapter.BaseHolderAdapter;

import java.util.List;

public class FaqTopicBoardAdapter extends BaseHolderAdapter {

    public FaqTopicBoardAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.faq_board_item;
    }

    public FaqBoardViewHolder createHolder(View view) {
        FaqBoardViewHolder viewHolder = new FaqBoardViewHolder();
        viewHolder.textView = (TextView) view.findViewById(R.id.tv_faq_board);
        return viewHolder;
    }

    public void bindHolder(FaqQuestionItem data, FaqBoardViewHolder viewHolder) {
        viewHolder.textView.setText(data.getName());
    }

    @Override
    public void bindView(Object data, Object viewHolder) {
        // Every element of the data list must be a FaqQuestionItem, or this cast throws
        // ClassCastException.
        bindHolder((FaqQuestionItem) data, (FaqBoardViewHolder) viewHolder);
    }

    @Override
    public Object createViewHolder(View view) {
        return createHolder(view);
    }
}
