/*
 * Shows one page of up to four FuncItem entries from a shared list. A position on the page maps to
 * index (page - 1) * 4 + position in the full list. Every cell is a newly inflated view whose icon
 * background is picked by the item id, from "1" to "9". A tap is logged by ViewClickTracker and
 * passed to the OnCourseClickListener with the position on the page and the item id.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.bean.FuncItem;

import java.util.List;

/**
 * 课程选项卡布局的adapter
 *
 */
public class HorizontalCourseAdapter extends BaseAdapter {
    private Context context;
    private final List<FuncItem> items;
    /**
     * Page numbers start at 1, and page 1 starts at list index 0.
     */
    private int page = 1;
    /**
     * Scratch values written by getCount on each call.
     */
    private int remaining;
    int count = 0;

    public HorizontalCourseAdapter(Context context, List<FuncItem> items, int currentPage) {
        this.context = context;
        this.items = items;
        this.page = currentPage;
    }

    /**
     * These hold the views of the most recently built cell and are overwritten on each getView.
     */
    TextView titleView;
    ImageView iconView;
    public OnCourseClickListener listener;

    public interface OnCourseClickListener {
        /**
         * The position is relative to the current page. To get the full-list index, add (page - 1)
         * * 4.
         */
        void onCourseClick(View view, int position, String id);
    }

    public void setOnCourseClickListener(OnCourseClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A list of four or fewer shows all of its items on any page. A longer list shows min(4,
        // size - (page - 1) * 4) items; for example, 10 items on page 3 leave 10 - 8 = 2 cells. A
        // page past the end gives a remaining count of zero or less, and that value is returned as
        // is.
        if(items ==null){
            count=0;
        }else if(items.size()<=4){
            count = items.size();
        }else{
            remaining = items.size() - (page - 1) * 4;
            if(remaining>=4){
                count=4;
            }else{
                count = remaining;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same page offset as getView, so the position is relative to the current page.
        return items.get((page - 1) * 4 + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final FuncItem item = items.get((page - 1) * 4 + position);
        // convertView is never reused, so each call inflates a new cell.
        View itemView = View.inflate(context, R.layout.item_jijiao_slide_hori, null);
        titleView = (TextView) itemView.findViewById(R.id.tv_course_item);
        iconView = (ImageView) itemView.findViewById(R.id.course_item_download);
        if (item != null) {
            titleView.setText(item.getName());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            // item.getId() must not be null. Ids outside "1" to "9" leave the background unset,
            // and ids "5", "8" and "9" share one drawable.
            if(item.getId().equals("1")){
                iconView.setBackgroundResource(R.drawable.ji_course_download_selecter);
            }else if(item.getId().equals("2")){
                iconView.setBackgroundResource(R.drawable.ji_course_information_selecter);
            }else if(item.getId().equals("3")){
                iconView.setBackgroundResource(R.drawable.ji_course_record_selecter);
            }else if(item.getId().equals("4")){
                iconView.setBackgroundResource(R.drawable.ji_course_flow_selecter);
            }else if(item.getId().equals("5")){
                iconView.setBackgroundResource(R.drawable.ji_course_exam_selecter);
            }else if(item.getId().equals("6")){
                iconView.setBackgroundResource(R.drawable.ji_course_gmkc_selecter);
            }else if(item.getId().equals("7")){
                iconView.setBackgroundResource(R.drawable.ji_course_zjks_selecter);
            }else if(item.getId().equals("8")){
                iconView.setBackgroundResource(R.drawable.ji_course_exam_selecter);
            }else if(item.getId().equals("9")){
                iconView.setBackgroundResource(R.drawable.ji_course_exam_selecter);
            }

        }

        // The captured item and position fix the values the callback receives for this cell.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null){
                    listener.onCourseClick(v,position,item.getId());
                }
            }
        });
        return itemView;

    }

}
