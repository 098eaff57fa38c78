package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规列表：标题、颁布单位和文号、颁布日期。保留自己的一份数据
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {

    private final Context context;
    private final List<LawEntity> items = new ArrayList<>();
    private OnLawClickListener clickListener;

    public interface OnLawClickListener {
        void onLawClick(LawEntity law);
    }

    public ResultAdapter(Context context, List<LawEntity> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public void setOnLawClickListener(OnLawClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(List<LawEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<LawEntity> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.tax_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LawEntity law = items.get(position);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLawClick(law);
                }
            });
        }
        holder.title.setText(law.getTitle() == null ? "" : Html.fromHtml(law.getTitle()).toString());
        StringBuilder source = new StringBuilder();
        if (law.getPiwen() != null) {
            source.append(law.getPiwen());
        }
        if (law.getWenhao() != null && law.getWenhao().length() > 0) {
            source.append(source.length() > 0 ? "  " : "").append(law.getWenhao());
        }
        holder.source.setText(source);
        holder.date.setText(law.getBbdate() == null ? "" : law.getBbdate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView source;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_tax_result_title);
            source = (TextView) itemView.findViewById(R.id.tv_tax_result_source);
            date = (TextView) itemView.findViewById(R.id.tv_tax_result_date);
        }
    }
}
