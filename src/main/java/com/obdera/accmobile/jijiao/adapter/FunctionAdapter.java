package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obdera.accmobile.jijiao.bean.FuncItem;

import java.util.List;

/**
 * The function entries of the subject screen, four to a page; each page is a row of
 * HorizontalCourseAdapter cells and a click reports the entry's function id.
 */
public class FunctionAdapter extends PagerAdapter {

    public interface ItemClickListener {
        void onItemClick(View view, int position, String funcId);
    }

    private final Context context;
    private final List<FuncItem> items;
    private ItemClickListener itemClickListener;

    public FunctionAdapter(Context context, List<FuncItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : (items.size() + 3) / 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        HorizontalCourseAdapter adapter = new HorizontalCourseAdapter(context, items, position + 1);
        adapter.setOnCourseClickListener(new HorizontalCourseAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(View view, int position, String id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, id);
                }
            }
        });
        grid.setAdapter(adapter);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
