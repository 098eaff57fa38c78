/*
 * Shows forum search results as a list of rows. The RecyclerView first calls onCreateViewHolder,
 * which inflates a row and stores the parent's Context, and then onBindViewHolder, which fills
 * four text fields from the BbsItem at that position and attaches a click listener. A click builds
 * a WebPageInfo whose URL joins the configured "BBS" property with the item's link path, and hands
 * it with the stored Context to WebEventProxy.logWebPage. The Context field is only set during
 * holder creation, so binding and clicks depend on a holder having been created first.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.entity.BbsItem;
import com.obdera.framework.util.ConfigManager;
import com.obdera.web.analytics.WebEventProxy;
import com.obdera.web.entity.WebPageInfo;

import java.util.List;

public class SearchBbsAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps this list by reference; a null list gives zero rows.
     */
    private List<BbsItem> items;

    public SearchBbsAdapter(List<BbsItem> content) {
        this.items = content;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public BbsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The click handler has no other source of a Context, so it is kept here when the first
        // row is inflated.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_bbs_item, parent, false);
        return new BbsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BbsViewHolder) holder, position);
    }

    public void bindHolder(BbsViewHolder holder, int position) {
        // Every field goes through Html.fromHtml, so any markup in the result strings shows as
        // styled text rather than raw tags.
        holder.titleView.setText(Html.fromHtml(items.get(position).getTitle()));
        holder.contentView.setText(Html.fromHtml(items.get(position).getContent()));
        holder.idView.setText(Html.fromHtml(items.get(position).getNumber()));
        holder.timeView.setText(Html.fromHtml(items.get(position).getTime()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                int tag = (int) v.getTag();
                // The URL is a plain concatenation with no separator added: a property value P and
                // link path /t/1 give P/t/1.
                String url = ConfigManager.getInstance().getConfig().getProperty("BBS") + items.get(position).getLinkPath();
                WebPageInfo webPageInfo = new WebPageInfo();
                webPageInfo.setUrl(url);
                // The title is a fixed string; topic and board ids are copied from the same item
                // as the link path.
                webPageInfo.setTitle("帖子详情");
                webPageInfo.setTopicId(items.get(position).getTopicId());
                webPageInfo.setBoardId(items.get(position).getBoardId());
                WebEventProxy.logWebPage(context, webPageInfo);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    private Context context;

    /**
     * 讨论
     */
    class BbsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private TextView idView;
        private TextView timeView;

        public BbsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_bbs_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_search_bbs_contents);
            idView = (TextView) itemView.findViewById(R.id.tv_search_bbs_id);
            timeView = (TextView) itemView.findViewById(R.id.tv_search_bbs_time);
        }
    }
}
