package com.obdera.accmobile.school.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.adapter.RecordDateAdapter;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;

import java.util.List;

/**
 * 按年份列出有记录的月份供筛选；选中的年月存于 RecordDateAdapter.selectedDate，选中后通知监听器。
 */
public class DatePopupWindow extends PopupWindow {
    private OnDateSelectedListener dateSelectedListener;

    public DatePopupWindow(Context context, List<RecordDateEntity.DateEntity> dates) {
        super(LayoutInflater.from(context).inflate(R.layout.school_date_popup, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = getContentView();
        RecyclerView yearList = (RecyclerView) root.findViewById(R.id.rv_record_years);
        yearList.setLayoutManager(new LinearLayoutManager(context));
        RecordDateAdapter adapter = new RecordDateAdapter();
        adapter.setDateEntities(dates);
        adapter.setMonthChangeListener(new RecordDateAdapter.OnMonthChangeListener() {
            @Override
            public void onMonthChanged() {
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected();
                }
            }
        });
        yearList.setAdapter(adapter);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected();
    }
}
