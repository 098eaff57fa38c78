/*
 * Lists LawEntity items as two-line titles, optionally with an author and an update time, for a
 * screen identified by the tab string given to the constructor. Items arrive through setItems, and
 * a click passes the whole entity to OnLawClickListener rather than an index. createHolder records
 * the parent's Context and builds a NewsViewHolder, whose constructor hides every optional view.
 * bindHolder then shows or hides the author and time according to the tab.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter {

    private List<LawEntity> items;
    private Context context;
    private OnLawClickListener listener;
    /**
     * This value is compared with "tab_main" on every bind by calling equals on it, so it must not
     * be null.
     */
    private String tab;

    public HomeNewsAdapter(String tab) {
        this.tab = tab;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_child_item_new,
                parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsViewHolder) holder,position);
    }

    public void bindHolder(final NewsViewHolder holder, final int position){
        // Text is filled only when the list has entries; the click listener below is attached
        // either way.
        if(null != items && items.size() > 0) {
            holder.titleText.setText(items.get(position).getTitle());
            // On the main tab, author and time become INVISIBLE, which keeps their space, unlike
            // the GONE set in the holder's constructor.
            if (tab.equals("tab_main")) {
                holder.userText.setVisibility(View.INVISIBLE);
                holder.timeText.setVisibility(View.INVISIBLE);
            }else {
                String newuser = items.get(position).getNewuser();
                // A null or empty author falls back to the site name from AppPreferences; a
                // non-empty author is shown as is.
                String user = TextUtils.isEmpty(newuser)?AppPreferences.getInstance().getSiteName():newuser;
                    holder.timeText.setText(items.get(position).getUptime());
                    holder.userText.setText(user);
                    holder.userText.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // The entity is looked up in the current list at click time, using the
                    // position captured at bind. If the list is replaced without rebinding, the
                    // entity sent follows the new list.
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

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView userText;
        TextView timeText;
        LinearLayout rootLayout;
        ImageView picImage;
        View blankView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_news_title);
            // Setting both the minimum and maximum to 2 lines gives every title the same height,
            // so rows line up whether a title is short or long.
            titleText.setMaxLines(2);
            titleText.setMinLines(2);
            userText = (TextView) itemView.findViewById(R.id.tv_news_user);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            blankView = itemView.findViewById(R.id.v_blank);
            // The optional views start GONE. Binding brings back only the user and time views;
            // this adapter never makes the blank view or rootLayout visible again.
            timeText.setVisibility(View.GONE);
            userText.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
        }
    }

    public interface OnLawClickListener {
        void onClick(LawEntity entity);
    }
}
