package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.message.ui.follow.MessageListFragment;

/**
 * 消息页头部：回复、点赞、在线客服三项，以及未读推送数
 */
public class MessageImHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView unreadNotice;
    private HeaderItemActionListener listener;

    public MessageImHeaderView(Context context) {
        this(context, null);
    }

    public MessageImHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.message_im_header_view, this, true);
        unreadNotice = (TextView) findViewById(R.id.tv_msg_header_unread);
        findViewById(R.id.ll_msg_header_comment).setOnClickListener(this);
        findViewById(R.id.ll_msg_header_praise).setOnClickListener(this);
        findViewById(R.id.ll_msg_header_service).setOnClickListener(this);
    }

    public void setHeaderItemActionListener(HeaderItemActionListener listener) {
        this.listener = listener;
    }

    /** "0"或空时隐藏未读数 */
    public void setTvUnreadCountNotice(String count) {
        boolean none = count == null || count.length() == 0 || "0".equals(count);
        unreadNotice.setText(none ? "" : count);
        unreadNotice.setVisibility(none ? GONE : VISIBLE);
    }

    /** 重新统计未读推送消息 */
    public void getUnReadCount() {
        setTvUnreadCountNotice(String.valueOf(MessageListFragment.getUnreadPushCount()));
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_msg_header_comment) {
            listener.onCommentClick();
        } else if (id == R.id.ll_msg_header_praise) {
            listener.onPraiseClick();
        } else {
            listener.onServiceClick();
        }
    }

    public interface HeaderItemActionListener {
        void onCommentClick();

        void onPraiseClick();

        void onServiceClick();
    }
}
