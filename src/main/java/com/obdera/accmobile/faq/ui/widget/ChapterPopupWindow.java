package com.obdera.accmobile.faq.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.faq.adapter.FaqInfoBoardAdapter;
import com.obdera.accmobile.faq.entity.ChapterItem;

import java.util.List;

/**
 * 章节下拉列表
 */
public class ChapterPopupWindow extends PopupWindow {

    public ChapterPopupWindow(Activity activity, List<ChapterItem> items,
                              AdapterView.OnItemClickListener listener) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new FaqInfoBoardAdapter(activity, items));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
