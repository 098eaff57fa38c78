package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;

import java.util.List;

/**
 * 个人主页的动态：每条一行“谁 + 做了什么 + 问题”
 */
public class DynamicListView {

    private final Context context;
    private final LinearLayout view;

    public DynamicListView(Context context, List<PersonalPageDynamic.DynamicListBean> items) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        setItems(items);
    }

    public void setItems(List<PersonalPageDynamic.DynamicListBean> items) {
        view.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (PersonalPageDynamic.DynamicListBean item : items) {
            TextView row = new TextView(context);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(0xFF333333);
            row.setText(item.getAskNickName() + "  " + item.getQuestionTime() + "\n" + item.getQuestionTitle());
            view.addView(row);
        }
    }

    public View getView() {
        return view;
    }
}
