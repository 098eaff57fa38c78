/*
 * Lists teacher names in a dialog, one row per Teacher. The row at the selected index gets the
 * main color and the other rows get black text. Each name is converted from full-width to
 * half-width characters before display. When the list is null, getCount reports one row, and that
 * row shows a switch image instead of a name. Every row is inflated fresh on each call, and
 * convertView is never reused.
 */
package com.obdera.accmobile.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.Teacher;
import com.obdera.framework.util.DensityUtil;

import java.util.List;

public class TitleDialogAdapter extends BaseAdapter {


    private List<Teacher> titles;
    private Context context;
    /**
     * A value that matches no position leaves every name in the default color.
     */
    private int selectedIndex;

    public TitleDialogAdapter(List<Teacher> titles, Context context, int selectedIndex) {
        super();
        this.titles = titles;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    // 全角字符转半角
    private String toHalfWidth(String input) {


        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, which becomes an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The range 65281 to 65374 covers full-width ASCII U+FF01 to U+FF5E. Subtracting 65248
            // gives ASCII 33 to 126; for example full-width '1' (65297) becomes 49, which is '1'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list reports one row so that the switch-image row is drawn.
        return titles == null ? 1 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Teacher object itself and needs a non-null list.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder") @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated every time; the annotation only suppresses the lint warning about
        // skipping the view holder pattern.
        View view = View.inflate(context, R.layout.indicator_title_dialog_item, null);
        if (titles != null && position < titles.size()) {
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            if (position == selectedIndex) {
                tv.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            }
            // Only the teacher's name is shown, and it passes through the half-width conversion
            // first.
            tv.setText(toHalfWidth(titles.get(position).getName()));
        } else {
            // Positions without a teacher have their content replaced by one image with 20 dp and
            // 15 dp margins converted to pixels.
            LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            ll_root.removeAllViews();
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dpToPx(20), DensityUtil.dpToPx(15), DensityUtil.dpToPx(20), DensityUtil.dpToPx(15));
            iv.setLayoutParams(params);
            ll_root.addView(iv);
        }
        return view;
    }

}
