package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnofen.questionlibray.mine.base.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;

import java.util.List;

/**
 * 课程列表：每行一门课程的名称，支持整体替换、追加和清空
 */
public class CourseListAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {

    public CourseListAdapter(Context context, List<Object> courses) {
        super(context, courses);
    }

    public void setData(List<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<Object> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF333333);
        return view;
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int type) {
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
    }
}
