/*
 * Lists LawInfo search results and opens a detail screen for the row the user taps. Holder
 * creation inflates the row layout and stores the parent's Context. Binding fills title, content
 * and wenhao through Html.fromHtml and formats the uptime as a date. A click finds the row's item
 * through the view tag, copies its fields into a LawEntity and starts TaxDetailActiviy with that
 * entity as an extra.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.search.entity.LawInfo;
import com.obdera.accmobile.taxrule.activity.TaxDetailActiviy;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class SearchLawsAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from the constructor; null means no rows.
     */
    private List<LawInfo> items;

    public SearchLawsAdapter(List<LawInfo> content) {
        this.items = content;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public LawsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_laws_item, parent, false);
        return new LawsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LawsViewHolder) holder, position);
    }

    public void bindHolder(LawsViewHolder holder, int position) {
        holder.titleView.setText(Html.fromHtml(items.get(position).getTitle()));
        holder.contentView.setText(Html.fromHtml(items.get(position).getContent()));
        holder.idView.setText(Html.fromHtml(items.get(position).getWenhao()));
        // Uptime is formatted with the pattern yyyy-MM-dd, so the time of day is dropped, and
        // unlike the other fields it is not passed through Html.fromHtml.
        holder.timeView.setText(DateUtil.format("yyyy-MM-dd", items.get(position).getUptime()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The index comes from the tag set during binding, so a recycled view looks up the
                // item it was last bound to.
                int tag = (int) v.getTag();
                // LawEntity is the type put into the Intent, so each LawInfo field is copied one
                // by one; fields not set here keep their default values.
                LawEntity lawEntity = new LawEntity();
                LawInfo lawInfo = items.get(tag);
                lawEntity.setId(lawInfo.getId());
                lawEntity.setArea(lawInfo.getArea());
                lawEntity.setBbdate(lawInfo.getBbdate());
                lawEntity.setContent(lawInfo.getContent());
                lawEntity.setFilepath(lawInfo.getFilepath());
                lawEntity.setNewuser(lawInfo.getNewuser());
                lawEntity.setPiwen(lawInfo.getPiwen());
                lawEntity.setSx(lawInfo.getSx());
                lawEntity.setWenhao(lawInfo.getWenhao());
                // Only the title is turned from HTML into plain text, so markup shown styled in
                // the list is removed before the detail screen gets it; the content is copied
                // unchanged.
                lawEntity.setTitle(Html.fromHtml(lawInfo.getTitle()).toString());
                lawEntity.setUptime(lawInfo.getUptime());
                Intent intent = new Intent(context, TaxDetailActiviy.class);
                // Putting the entity into the Intent requires LawEntity to be Serializable or
                // Parcelable; the receiving activity must read it under the same "lawEntity" key.
                intent.putExtra("lawEntity", lawEntity);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    private Context context;

    /**
     * 法规
     */
    class LawsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private TextView idView;
        private TextView timeView;

        public LawsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_laws_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_search_laws_contents);
            idView = (TextView) itemView.findViewById(R.id.tv_search_laws_id);
            timeView = (TextView) itemView.findViewById(R.id.tv_search_laws_time);
        }
    }
}
