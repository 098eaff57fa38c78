/*
 * Lays out the months of one year as cells. A cell is highlighted when both its year and its month
 * match the shared selection in RecordDateAdapter.selectedDate. A tap is passed to the listener
 * together with the month entry and its position, and RecordDateAdapter uses that to update the
 * selection. Each cell's width is computed from the screen width so that four cells fit across a
 * row.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.framework.util.DensityUtil;

import java.util.List;

/**
 * 记录月份
 */
public class RecordMonthAdapter extends RecyclerView.Adapter {
    /**
     * Set through setMonths before the adapter is attached; a null list shows no cells.
     */
    private List<RecordDateEntity.DateEntity.MonthEntity> months;
    private Context context;
    private OnMonthClickListener listener;
    @Override
    public int getItemCount() {
        return null==months?0:months.size();
    }

    public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
        // The context is captured when a holder is created and used later when binding for
        // colours, dimensions and the screen width.
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_record_month_item, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMonthHolder((MonthViewHolder) holder,position);
    }

    public void setOnMonthClickListener(OnMonthClickListener listener){
        this.listener=listener;
    }

    public void bindMonthHolder(MonthViewHolder holder, final int position){
        final RecordDateEntity.DateEntity.MonthEntity month=months.get(position);
        holder.monthText.setText(month.getMonthTime()+"月");
        // Both the year and the month must match, because the same month number appears under
        // every year. The call invokes equals on the entry's year, so a null year in the data
        // would throw.
        if(month.getYearTime().equals(RecordDateAdapter.selectedDate.getTitle())&&
                month.getMonthTime().equals(RecordDateAdapter.selectedDate.getContent())){
            holder.monthRoot.setBackgroundResource(R.drawable.school_filter_selected_bg);
            holder.monthText.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.monthRoot.setBackgroundResource(R.drawable.school_filter_normal_bg);
            holder.monthText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
        }
        // The handler reads the listener field at tap time, not at bind time, so a listener set
        // after binding is still used.
        holder.monthRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(listener!=null){
                    listener.onMonthClick(month,position);
                }
            }
        });
        // Cell width is a quarter of the screen width minus four margins, with a left margin of
        // half a margin and a full right margin. For example, a 1080px screen with an 8px margin
        // gives 270 - 32 = 238px per cell. The divisor of 4 matches the four-column grid in
        // RecordDateAdapter.
        int margins=context.getResources().getDimensionPixelSize(R.dimen.padding_size_4dp);
        LinearLayout.LayoutParams layoutParams=new LinearLayout
                .LayoutParams(ScreenUtils.
                getScreenWidth(context)/4-margins*4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margins/2, 0, margins, DensityUtil.dp2px(10));
        holder.itemView.setLayoutParams(layoutParams);
    }

    public void setMonths(List<RecordDateEntity.DateEntity.MonthEntity> months){
        this.months=months;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthHolder(parent,viewType);
    }

    class MonthViewHolder extends RecyclerView.ViewHolder{
        TextView monthText;
        RelativeLayout monthRoot;
        public MonthViewHolder(View view) {
            super(view);
            monthText= (TextView) view.findViewById(R.id.tv_month_name);
            monthRoot= (RelativeLayout) view.findViewById(R.id.rl_month_root_layout);
        }
    }
    /**
     * The position passed is the one captured when the cell was bound.
     */
    public interface OnMonthClickListener{
        public void onMonthClick(RecordDateEntity.DateEntity.MonthEntity month, int position);
    }
}
