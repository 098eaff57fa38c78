package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.baseui.adapter.BaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 用户主页的动态列表；每日一练动态带“练一练”入口
 */
public class MessageAdapter extends BaseAdapter {

    protected final String type;
    private OnDayTestClickListener listener;

    public interface OnDayTestClickListener {
        void onDayTestClick(DayTestSimpleObject simpleObject);
    }

    /**
     * @param type "1"回复、"0"赞、"3"用户主页，其他为朋友圈
     */
    public MessageAdapter(Context context, List<CommentAndPraise> list, String type) {
        super(context, list);
        this.type = type;
    }

    public void setListener(OnDayTestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_comment_item;
    }

    @Override
    public Object createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.head = (ImageView) view.findViewById(R.id.iv_comment_head);
        holder.name = (TextView) view.findViewById(R.id.tv_comment_name);
        holder.time = (TextView) view.findViewById(R.id.tv_comment_time);
        holder.content = (TextView) view.findViewById(R.id.tv_comment_content);
        holder.practice = (TextView) view.findViewById(R.id.tv_comment_practice);
        holder.like = (TextView) view.findViewById(R.id.tv_comment_like);
        holder.menu = view.findViewById(R.id.iv_comment_menu);
        return holder;
    }

    @Override
    public void bindView(Object item, Object holder) {
        final CommentAndPraise message = (CommentAndPraise) item;
        ViewHolder h = (ViewHolder) holder;
        if (!TextUtils.isEmpty(message.getHeadUrl())) {
            Picasso.with(context).load(message.getHeadUrl()).placeholder(R.drawable.def_nan)
                    .error(R.drawable.def_nan).into(h.head);
        } else {
            h.head.setImageResource(R.drawable.def_nan);
        }
        h.name.setText(message.getNickName());
        h.time.setText(message.getCreateTime() == null ? "" : DateUtil.formatDate(message.getCreateTime()));
        h.content.setText(message.getContent());
        final DayTestSimpleObject dayTest = message.getDayTest();
        h.practice.setVisibility(dayTest == null ? View.GONE : View.VISIBLE);
        h.practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onPracticeClick(dayTest);
            }
        });
        h.like.setVisibility(View.GONE);
        h.menu.setVisibility(View.GONE);
    }

    protected void onPracticeClick(DayTestSimpleObject dayTest) {
        if (listener != null) {
            listener.onDayTestClick(dayTest);
        }
    }

    protected static class ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView content;
        TextView practice;
        TextView like;
        View menu;
    }
}
