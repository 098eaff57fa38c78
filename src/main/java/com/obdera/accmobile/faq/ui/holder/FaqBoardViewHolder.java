package com.obdera.accmobile.faq.ui.holder;

import android.widget.TextView;

/**
 * 答疑板、类别、章节列表的一行
 */
public class FaqBoardViewHolder {
    public TextView textView;
}
