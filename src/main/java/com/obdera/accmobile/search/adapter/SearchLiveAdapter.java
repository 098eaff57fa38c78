/*
 * Lists live-session search results with a cover image, title, name, time range and a state badge.
 * Holder creation inflates the row and stores the parent's Context, which Glide and the click
 * handler use later. Binding formats the start and end times differently depending on whether both
 * fall on the same day. A tap either sends the user to account login or opens WebViewPostActivity
 * with the item's room and topic ids, depending on AppState.isSyncing().
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.WebViewPostActivity;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.search.entity.LiveInfo;

import java.util.List;

public class SearchLiveAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor; a null list gives zero rows.
     */
    private List<LiveInfo> items;

    public SearchLiveAdapter(List<LiveInfo> content) {
        this.items = content;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public LiveViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Glide in bindHolder and the click handler both read this field, so binding relies on a
        // holder having been created first.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_live_item, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LiveViewHolder) holder, position);
    }

    public void bindHolder(LiveViewHolder holder, int position) {
        LiveInfo liveInfo = items.get(position);
        // Glide shows the placeholder until the cover arrives; trim removes surrounding whitespace
        // from the URL and needs getImageUrl to be non-null.
        Glide
                .with(context)
                .load(liveInfo.getImageUrl().trim())
                .placeholder(R.drawable.wechat_default_bg)
                .into(holder.coverView);
        holder.titleView.setText(Html.fromHtml(liveInfo.getTitle()));
        holder.nameView.setText(liveInfo.getName());
        // The two timestamps are compared by calendar day. On one day, a start of 09:00 and an end
        // of 10:30 give the start date with 09:00, then "-10:30". On different days, both ends
        // show the full date and time.
        if (DateUtil.format("yyyy-MM-dd", liveInfo.getStartTime()).equals(DateUtil.format("yyyy-MM-dd", liveInfo.getEndTime()))) {
            holder.timeView.setText(DateUtil.format("yyyy-MM-dd HH:mm", liveInfo.getStartTime()) + "-" + DateUtil.format("HH:mm", liveInfo.getEndTime()));
        } else {
            holder.timeView.setText(DateUtil.format("yyyy-MM-dd HH:mm", liveInfo.getStartTime()) + "-" + DateUtil.format("yyyy-MM-dd HH:mm", liveInfo.getEndTime()));
        }
        // 0是未开始,1是回放 ,2是进行中
        if ("0".equals(liveInfo.getState())) {
            holder.stateView.setImageResource(R.drawable.live_biaoqian_jjks);
        } else if ("1".equals(liveInfo.getState())) {
            holder.stateView.setImageResource(R.drawable.live_biaoqian_hf);
        } else if ("2".equals(liveInfo.getState())) {
            holder.stateView.setImageResource(R.drawable.live_biaoqian_jxz);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The tag gives the position the view was last bound to, and this local liveInfo
                // shadows the one used for binding.
                int tag = (int) v.getTag();
                LiveInfo liveInfo = items.get(tag);
                if (!AppState.isSyncing()) { // 直播统一的登录
                    // When AppState.isSyncing() returns false, only the login screen is launched
                    // and the room is not opened.
                    LoginHelper.launchAccountLogin(context);

                } else {
                    Intent intent = new Intent(context, WebViewPostActivity.class);
                    // The receiving activity gets a fixed "from" value of "detail" plus the room
                    // and topic ids of the tapped item.
                    intent.putExtra("from", "detail");
                    intent.putExtra("roomId", liveInfo.getRoomId());
                    intent.putExtra("topicId", liveInfo.getTopicId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    private Context context;

    /**
     * 直播
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView nameView;
        private TextView timeView;
        private ImageView stateView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_search_live);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_live_title);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_live_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_search_live_time);
            stateView = (ImageView) itemView.findViewById(R.id.tv_search_live_state);
        }
    }
}
