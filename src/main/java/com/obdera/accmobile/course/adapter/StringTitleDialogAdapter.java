/*
 * Lists plain string titles in a dialog. The row at the selected index gets the main color and the
 * other rows get black text. Each title is converted from full-width to half-width characters
 * before display. When titles is null, getCount reports one row, and that row shows a switch image
 * instead of text. Rows are inflated fresh on every call with no recycling.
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
import com.obdera.framework.util.DensityUtil;

import java.util.List;

public class StringTitleDialogAdapter extends BaseAdapter {


    private List<String> titles;
    private Context context;
    /**
     * A value that matches no position, such as -1, leaves every title in the default color.
     */
    private int selectedIndex;

    public StringTitleDialogAdapter(List<String> titles, Context context, int selectedIndex) {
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
            // 65281 to 65374 are the full-width ASCII forms U+FF01 to U+FF5E. Subtracting 65248
            // maps them onto ASCII 33 to 126; for example full-width A (65313) becomes 65, which
            // is 'A'.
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
        // A null list still reports one row, so getView draws the single switch-image row.
        return titles == null ? 1 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list; with null titles this call throws even though getCount is 1.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder") @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call; the annotation silences
        // the lint warning about this.
        View view = View.inflate(context, R.layout.indicator_title_dialog_item, null);
        if (titles != null && position < titles.size()) {
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            if (position == selectedIndex) {
                tv.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            }
            tv.setText(toHalfWidth(titles.get(position)));
        } else {
            // The fallback row clears the layout and adds only an image, with 20 dp side margins
            // and 15 dp top and bottom margins converted to pixels.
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
