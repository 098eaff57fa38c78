package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.response.ClassifyResult;

import java.util.List;

/**
 * The free books' categories in a grid; the selected one (its flag true) is highlighted.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyHolder> {

    private final List<ClassifyResult.ClassifyItem> items;
    private final List<Boolean> selected;
    private OnClassifySelectListener listener;

    public ClassifyAdapter(Context context, List<ClassifyResult.ClassifyItem> items, List<Boolean> selected) {
        this.items = items;
        this.selected = selected;
    }

    public void setOnClassifySelectListener(OnClassifySelectListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position) {
        holder.textView.setText(items.get(position).getTypeName());
        boolean on = position < selected.size() && selected.get(position);
        holder.textView.setSelected(on);
        holder.textView.setTextColor(on ? Color.rgb(0x2e, 0x9c, 0xf0) : Color.rgb(0x33, 0x33, 0x33));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnClassifySelectListener {
        void onClassifySelected(int position, int id);
    }

    class ClassifyHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ClassifyHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.ebook_item_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onClassifySelected(position, items.get(position).getTypeId());
                    }
                }
            });
        }
    }
}
