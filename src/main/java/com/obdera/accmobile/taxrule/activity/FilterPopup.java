package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.taxrule.adapter.SelectAdapter;

import java.util.List;

/**
 * 结果页筛选条（排序、类别、颁布单位）下拉出的单选列表
 */
public class FilterPopup {

    private final PopupWindow window;
    private OnItemSelectedListener itemSelectedListener;
    private OnDismissListener dismissListener;

    public interface OnItemSelectedListener {
        void onItemSelected(Object entity);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public FilterPopup(Context context, final List<?> items, final SelectAdapter adapter) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(adapter);
        window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x66000000));
        window.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = items.get(position);
                adapter.setSelected(item);
                window.dismiss();
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(item);
                }
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** 显示在筛选条下方 */
    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
