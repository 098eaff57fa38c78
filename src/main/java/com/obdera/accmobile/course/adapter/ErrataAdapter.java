/*
 * Shows a list of errata entries in a RecyclerView built on BaseRecyclerAdapter. The base class
 * inflates each row through createItemView and wraps it with createViewHolder. It then calls
 * renderItem, which casts the holder and fills it in bindErrata from the ErrataListBean at that
 * position in the inherited items list.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class ErrataAdapter extends BaseRecyclerAdapter {

    public ErrataAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.course_item_correct, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return createErrataViewHolder(view, viewType);
    }

    protected void bindErrata(ErrataViewHolder holder, int position) {
        // The cast assumes every element of items is an ErrataListBean.
        ErrataListEntity.ErrataListBean entity = (ErrataListEntity.ErrataListBean) items.get(position);
        // Concatenating with an empty string passes a String to setText, so a null value appears
        // as the text null and a numeric value is set as text.
        holder.titleView.setText(entity.getCorrigendumName() + "");
        holder.serialNumView.setText("编号： " + entity.getCorrigendumID());
        holder.numView.setText(entity.getNum() + "");
        // Rows without a last time use INVISIBLE rather than GONE, so the time view keeps its
        // space and the rest of the row does not shift.
        if (StringUtil.isNotEmpty(entity.getLastTime())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(entity.getLastTime() + "");
        } else {
            holder.timeView.setVisibility(View.INVISIBLE);
        }
    }

    public ErrataViewHolder createErrataViewHolder(View view, int viewType) {
        return new ErrataViewHolder(view);
    }

    @Override
    protected void renderItem(BaseViewHolder holder, int position) {
        ErrataViewHolder viewHolder = (ErrataViewHolder) holder;
        bindErrata(viewHolder, position);
    }

    /**
     * Looks up the four row views once per inflated row, for reuse across binds.
     */
    static class ErrataViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView serialNumView;
        private TextView timeView;
        private TextView numView;

        public ErrataViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            serialNumView = (TextView) view.findViewById(R.id.tv_serial_num);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            numView = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
