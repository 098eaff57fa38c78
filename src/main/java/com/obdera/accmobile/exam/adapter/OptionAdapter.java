package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.exam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;

import java.util.List;

/**
 * 做题弹窗里的选项列表；状态为 3 的选项高亮为选中，点击交给 OptionClickListener
 */
public class OptionAdapter extends BaseAdapter {

    private final Context context;
    private final List<Option> options;
    private final Question question;
    private final OptionClickListener listener;

    public OptionAdapter(Context context, List<Option> options, Question question, OptionClickListener listener) {
        this.context = context;
        this.options = options;
        this.question = question;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Option getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
        }
        Option option = getItem(position);
        view.setText(Html.fromHtml(option.getValue() + ". " + (option.getContent() == null ? "" : option.getContent())));
        view.setTextColor(option.getState() == 3 ? 0xFF1E88E5 : 0xFF333333);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionClick(OptionAdapter.this, question, position);
                }
            }
        });
        return view;
    }
}
