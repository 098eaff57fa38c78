package com.obdera.accmobile.player.viewmodel.listener;

/**
 * 章节列表条目点击。列表按条目调用 onItemClick，资源列表调用 onChapterClick；
 * 未重写的方法转给另一个，监听者只需实现其中一个。
 */
public interface ChapterClickListener<S> {

    default void onItemClick(S item) {
        onVideoClick(item);
    }

    default void onVideoClick(S video) {
    }

    default void onChapterClick(S item) {
        onItemClick(item);
    }
}
