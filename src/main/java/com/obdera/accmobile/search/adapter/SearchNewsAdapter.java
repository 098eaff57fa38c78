/*
 * Lists news search results and opens the article page on tap. Holder creation inflates the row
 * and stores the parent's Context. Binding fills title, source and publish time. A click copies
 * the tapped NewsInfo into a new NewsEntity and calls openNews. openNews marks the news read in
 * preferences, sends a browse record when AppState.isSyncing() is true, and starts
 * InfoH5DetailNewAcitivty with the entity.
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
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.search.entity.NewsInfo;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

public class SearchNewsAdapter extends RecyclerView.Adapter {

    private List<NewsInfo> items;

    public SearchNewsAdapter(List<NewsInfo> content) {
        this.items = content;
    }

    /**
     * A null entity does nothing. Otherwise the read mark in AppPreferences is written before the
     * login check, so it is stored whether or not the browse record is sent.
     */
    private void openNews(NewsEntity info) {
        if (info != null) {
            AppPreferences.getInstance().markNewsRead(info.getNewsId());
            if (AppState.isSyncing()) { // 登录状态检查已进行已读状态的记录或更新
                // 记录新闻浏览
                if (recordRequest == null) {
                    recordRequest = new HomeRequest<>(ApiRequestType.INSERT_RECORD_GLANCE, new ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse response) {

                        }
                    }, 1);
                }
                recordRequest.getParams().put("newsID", info.getNewsId());
                recordRequest.getParams().put("flag", info.getFlag());
                recordRequest.execute();
            }

            // setRead changes the entity built for this click, which is the one passed in the
            // Intent; the NewsInfo in the list is not touched.
            info.setRead(true);
            Intent intent = new Intent(context, InfoH5DetailNewAcitivty.class);
            intent.putExtra("inforBean", info);
            context.startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public NewsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsViewHolder) holder, position);
    }

    public void bindHolder(NewsViewHolder holder, int position) {
        holder.titleView.setText(Html.fromHtml(items.get(position).getTitle()));
        // Concatenating with the label turns the Spanned into a plain String, so markup in the
        // source is dropped here, unlike the title and time.
        holder.fromView.setText("来源:" + Html.fromHtml(items.get(position).getSource()));
        holder.timeView.setText(Html.fromHtml(items.get(position).getPublishTime()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The position is read from the tag set at bind time, so a recycled row opens the
                // item it currently shows.
                int tag = (int) v.getTag();
                NewsInfo info = items.get(tag);
                // Only URL, id, type, title and publish time are copied; the other NewsEntity
                // fields keep their defaults.
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setUrl(info.getUrl());
                newsEntity.setNewsId(info.getNewsId());
                newsEntity.setType(info.getType());
                newsEntity.setTitle(info.getTitle());
                newsEntity.setPublishTime(info.getPublishTime());
                openNews(newsEntity);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    private Context context;

    /**
     * Holds the lazily created browse-record request that openNews reuses across clicks.
     */
    private HomeRequest recordRequest;

    /**
     * 新闻
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {


        private TextView titleView;
        private TextView fromView;
        private TextView timeView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
            fromView = (TextView) itemView.findViewById(R.id.tv_news_from);
            timeView = (TextView) itemView.findViewById(R.id.tv_news_time);
        }
    }
}
