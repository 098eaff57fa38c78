package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The outcome of a sync: an icon and a line of text; touching outside closes it.
 */
public class SyncResultDialog extends Dialog {

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    private final ViewHolder holder = new ViewHolder();

    public SyncResultDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        LinearLayout box = DialogViews.column(context);
        holder.imageView = new ImageView(context);
        box.addView(holder.imageView);
        holder.textView = DialogViews.text(context, box, 15);
        setContentView(box);
    }

    public ViewHolder getViewHolder() {
        return holder;
    }
}
