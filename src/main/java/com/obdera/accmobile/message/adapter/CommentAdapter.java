package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.util.SelectorDrawableUtil;

import java.util.List;

/**
 * 评论、赞和朋友圈列表：在动态之外还有点赞和操作菜单
 */
public class CommentAdapter extends MessageAdapter {

    private OnPracticeClickListener practiceListener;
    private OnItemActionListener itemActionListener;

    public interface OnPracticeClickListener {
        void startPractice(DayTestSimpleObject simpleObject);
    }

    public interface OnItemActionListener {
        void onLikeClicked(TextView likeView, CommentAndPraise message);

        void showItemMenu(CommentAndPraise message);

        void openDetail(CommentAndPraise message);
    }

    public CommentAdapter(Context context, List<CommentAndPraise> list, String type) {
        super(context, list, type);
    }

    public void setPracticeListener(OnPracticeClickListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public void bindView(Object item, Object holder) {
        super.bindView(item, holder);
        final CommentAndPraise message = (CommentAndPraise) item;
        final ViewHolder h = (ViewHolder) holder;
        h.like.setVisibility(View.VISIBLE);
        h.like.setText("" + message.getPraiseCount());
        if ("1".equals(message.getPraiseFlag())) {
            SelectorDrawableUtil.setDrawableLeft(context, h.like, R.drawable.btn_yizan, 10);
        } else {
            SelectorDrawableUtil.setDrawableWithPadding(context, h.like, R.drawable.btn_zan_n, R.drawable.btn_zan_s, 10);
        }
        h.menu.setVisibility(View.VISIBLE);
        h.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemActionListener != null) {
                    itemActionListener.onLikeClicked(h.like, message);
                }
            }
        });
        h.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemActionListener != null) {
                    itemActionListener.showItemMenu(message);
                }
            }
        });
        h.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (itemActionListener != null) {
                    itemActionListener.openDetail(message);
                }
            }
        });
    }

    @Override
    protected void onPracticeClick(DayTestSimpleObject dayTest) {
        if (practiceListener != null) {
            practiceListener.startPractice(dayTest);
        }
    }
}
