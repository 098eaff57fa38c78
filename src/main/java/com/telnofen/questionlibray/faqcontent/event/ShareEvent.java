package com.telnofen.questionlibray.faqcontent.event;

import android.content.Context;

/**
 * 问答页面请求分享（EventBus 标签 "start_share"，由主页面弹出分享）
 */
public class ShareEvent {

    private final Context context;
    private final String title;
    private final String content;
    private final String imageUrl;

    public ShareEvent(Context context, String title, String content, String imageUrl) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
