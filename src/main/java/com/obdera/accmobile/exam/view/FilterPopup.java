package com.obdera.accmobile.exam.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.course.entity.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题/收藏的科目筛选弹窗；弹出时背景变暗，关闭后恢复
 */
public class FilterPopup extends PopupWindow {

    /** 当前选中的科目序号，离开页面时复位为 0 */
    public static int selectedIndex = 0;

    private FilterItemListener filterItemListener;

    public interface FilterItemListener {
        void onItemSelected(Bookmark item);
    }

    public FilterPopup(final Activity activity, final List<Bookmark> items) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final List<Bookmark> list = items == null ? new ArrayList<Bookmark>() : items;
        List<String> titles = new ArrayList<String>();
        for (Bookmark item : list) {
            titles.add(item.getNoteTitle());
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, titles));
        if (selectedIndex < titles.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (filterItemListener != null) {
                    filterItemListener.onItemSelected(list.get(position));
                }
            }
        });
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void setFilterItemListener(FilterItemListener listener) {
        this.filterItemListener = listener;
    }

    public void closePopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
