/*
 * Shows one row per year, and each row holds a nested four-column grid of months. The selected
 * month is kept in the static selectedDate, with the year in its title and the month in its
 * content. RecordMonthAdapter reads that object when binding to decide which month cell to
 * highlight. A month click writes the selection, rebinds every year row so each grid redraws its
 * highlight, and then notifies the optional month-change listener.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.SchoolItem;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;

import java.util.List;

/**
 *时间列表
 */
public class RecordDateAdapter extends RecyclerView.Adapter {
    /**
     * Replaced through setDateEntities, which does not notify the view, so callers must trigger a
     * refresh themselves. A null list shows no rows.
     */
    List<RecordDateEntity.DateEntity> dateEntities;
    private Context context;
    /**
     * Static, so it is shared by every instance of both adapters and keeps its value for as long
     * as the class stays loaded.
     */
    public static SchoolItem selectedDate=new SchoolItem();
    /**
     * This field and monthAdapter are reassigned on every bind, so each refers only to the last
     * year row that was bound.
     */
    private GridLayoutManager layoutManager;
    private RecordMonthAdapter monthAdapter;
    private OnMonthChangeListener monthChangeListener;

    @Override
    public int getItemCount() {
        return null==dateEntities?0:dateEntities.size();
    }

    public YearViewHolder createYearHolder(ViewGroup parent, int viewType) {
        // The context is captured when a row is created. bindYearHolder uses it for the grid
        // layout manager, and RecyclerView always creates a holder before it binds one.
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_record_item, parent, false);
        return new YearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindYearHolder((YearViewHolder) holder,position);
    }

    public void setMonthChangeListener(OnMonthChangeListener listener){
        this.monthChangeListener=listener;
    }

    public void bindYearHolder(YearViewHolder holder,final int position){
        final RecordDateEntity.DateEntity dateEntity=dateEntities.get(position);
        holder.yearText.setText(dateEntity.getYear());
        // Each bind builds a fresh four-column layout manager and month adapter. The month grid
        // therefore always reflects this year's months and the current selection.
        layoutManager = new GridLayoutManager(context,4);
        holder.monthList.setLayoutManager(layoutManager);
        monthAdapter = new RecordMonthAdapter();
        monthAdapter.setOnMonthClickListener(new RecordMonthAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(RecordDateEntity.DateEntity.MonthEntity monthEntity, int position) {
                // The month and year are written into the shared selection before the refresh,
                // because the month cells read that object when they rebind.
                selectedDate.setContent(monthEntity.getMonthTime());
                selectedDate.setTitle(monthEntity.getYearTime());
                // Rebinding every year row recreates each month grid, which moves the highlight in
                // every year rather than only in the clicked one.
                notifyDataSetChanged();
                if(monthChangeListener!=null){
                    monthChangeListener.onMonthChanged();
                }
            }
        });
        monthAdapter.setMonths(dateEntity.getMonth());
        holder.monthList.setAdapter(monthAdapter);
    }
    public void setDateEntities(List<RecordDateEntity.DateEntity> dateEntities){
        this.dateEntities=dateEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createYearHolder(parent,viewType);
    }

    class YearViewHolder extends RecyclerView.ViewHolder{

        TextView yearText;
        RecyclerView monthList;
        public YearViewHolder(View view) {
            super(view);
            yearText= (TextView) view.findViewById(R.id.tv_year);
            monthList= (RecyclerView) view.findViewById(R.id.rv_months);
        }
    }
    /**
     * Called after the selection has changed and the rows have been scheduled to redraw. It
     * carries no arguments, so the receiver reads selectedDate itself.
     */
    public interface OnMonthChangeListener{
        public void onMonthChanged();
    }
}
