package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 MarqueeView 生成滚动的条目：每条数据生成一个 View，点击时回调该条的位置和数据
 */
public abstract class MarqueeFactory<T extends View, E> {

    public static class MarqueeItem<T, E> {
        public final T view;
        public final E data;
        public final int position;

        MarqueeItem(T view, E data, int position) {
            this.view = view;
            this.data = data;
            this.position = position;
        }
    }

    public interface OnMarqueeClickListener<T, E> {
        void onItemClick(MarqueeItem<T, E> clickView);
    }

    protected final Context context;
    private final List<T> views = new ArrayList<>();
    private OnMarqueeClickListener<T, E> listener;
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        this.context = context;
    }

    protected abstract T generateView(E data);

    public void setOnItemClickListener(OnMarqueeClickListener<T, E> listener) {
        this.listener = listener;
    }

    void attach(MarqueeView view) {
        this.marqueeView = view;
        view.setItemViews(views);
    }

    public void setData(List<E> data) {
        views.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final MarqueeItem<T, E> item = new MarqueeItem<>(generateView(data.get(i)), data.get(i), i);
                item.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
                views.add(item.view);
            }
        }
        if (marqueeView != null) {
            marqueeView.setItemViews(views);
        }
    }
}
