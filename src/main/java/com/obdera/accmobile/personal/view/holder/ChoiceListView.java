package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择对话框的内容：单选列表（条目显示 toString）和取消、确定两个按钮
 */
public class ChoiceListView<T> {

    private final LinearLayout rootView;
    private final ListView listView;
    private final Button cancelButton;
    private final Button confirmButton;
    private final List<T> items = new ArrayList<>();
    private final ArrayAdapter<T> adapter;

    public ChoiceListView(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(buttons);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
        listView.setAdapter(adapter);
        rootView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    /** 选中的一项，没有时为 null */
    public T getSelectedItem() {
        int position = listView.getCheckedItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
