/*
 * Renders LawEntity items as two-line titles only, inflating home_child_item_tax for each row.
 * Items arrive through setItems, and a click hands the entity at the bound position to
 * OnLawClickListener. The type string passed to the constructor is stored alongside the items.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class HomeTaxAdapter extends RecyclerView.Adapter {

    private List<LawEntity> items;
    private Context context;
    private OnLawClickListener listener;
    private String type;

    public HomeTaxAdapter(String type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so bindHolder is never reached without data.
        return items == null ? 0 : items.size();
    }

    public TaxViewHolder createHolder(ViewGroup parent, int viewType) {
        // The Context is stored on each creation and taken from the parent RecyclerView.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_child_item_tax,
                parent, false);
        return new TaxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TaxViewHolder) holder,position);
    }

    public void bindHolder(final TaxViewHolder holder, final int position){
        // The title is set only when the list is non-empty; the click handler below is attached
        // regardless.
        if(null != items && items.size() > 0) { holder.titleText.setText(items.get(position).getTitle()); }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The entity is fetched from items when the click happens, not when the row is
                    // bound, so it reflects the list held at that moment.
                    listener.onClick(items.get(position));
                }
            }
        });
    }

    /**
     * 设置点击监听
     *
     * @param listener 监听器
     */
    public void setOnItemClickListener(OnLawClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param items item列表
     */
    public void setItems(List<LawEntity> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class TaxViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TaxViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_news_title);
            // Equal minimum and maximum line counts fix every row at two lines of height.
            titleText.setMaxLines(2);
            titleText.setMinLines(2);
        }
    }

    public interface OnLawClickListener {
        void onClick(LawEntity entity);
    }
}
