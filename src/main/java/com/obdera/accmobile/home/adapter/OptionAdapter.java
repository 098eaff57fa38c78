package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.exam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;

/**
 * 试题的选项：“A. 内容”，选中（selectState 不为 0）时高亮
 */
public class OptionAdapter extends BaseAdapter {

    private final Context context;
    private final Question question;

    public OptionAdapter(Context context, Question question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        return question.getOptions() == null ? 0 : question.getOptions().size();
    }

    @Override
    public Option getItem(int position) {
        return question.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(15);
        }
        Option option = getItem(position);
        view.setText(Html.fromHtml(option.getValue() + ". " + option.getContent()));
        boolean selected = option.getSelectState() != 0;
        view.setTextColor(selected ? 0xFF1E88E5 : 0xFF333333);
        return view;
    }
}
