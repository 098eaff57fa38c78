package com.obdera.accmobile.search.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.search.entity.MixedItem;

import java.util.List;

/**
 * One category of the mixed search result: its name over the list of its hits.
 */
public class MixedViewHolder extends RecyclerView.ViewHolder {

    private final MixedPresenter presenter;
    private final TextView titleView;
    private final TextView textView;
    private final RecyclerView listView;

    public MixedViewHolder(LinearLayout view, MixedPresenter presenter) {
        super(view);
        this.presenter = presenter;
        titleView = new TextView(view.getContext());
        titleView.setTextSize(16);
        titleView.setPadding(24, 24, 24, 8);
        textView = new TextView(view.getContext());
        textView.setPadding(24, 0, 24, 8);
        listView = new RecyclerView(view.getContext());
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setNestedScrollingEnabled(false);
        view.addView(titleView);
        view.addView(textView);
        view.addView(listView);
    }

    /** Shows the category of this view type. */
    public void bind(int type) {
        MixedItem item = presenter.getItem(type);
        titleView.setText(item == null ? "" : item.getName());
        RecyclerView.Adapter adapter = presenter.createAdapter(type);
        listView.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        listView.setAdapter(adapter);
        List<String> lines = presenter.getLines(type);
        textView.setVisibility(lines == null ? View.GONE : View.VISIBLE);
        if (lines != null) {
            StringBuilder text = new StringBuilder();
            for (String line : lines) {
                text.append(line).append("<br/>");
            }
            textView.setText(Html.fromHtml(text.toString()));
        }
    }
}
