package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.exam.entity.ExamCenter;

import java.util.ArrayList;

/**
 * 考试中心列表：每行显示中心名称，点击交给 OnItemClickListener
 */
public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.Holder> {

    private final Context context;
    private ArrayList<ExamCenter> centers;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CenterAdapter(Context context, ArrayList<ExamCenter> centers) {
        this.context = context;
        this.centers = centers;
    }

    public void setData(ArrayList<ExamCenter> centers) {
        this.centers = centers;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.nameView.setText(centers.get(position).getCenterName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return centers == null ? 0 : centers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameView;

        Holder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
