package com.telnofen.questionlibray.mine.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 问答列表的 ViewHolder 基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
