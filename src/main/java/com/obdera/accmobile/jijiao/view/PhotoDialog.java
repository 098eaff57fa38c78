package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;

/**
 * Picks where a new photo comes from. The items get the ids camera and select, in that order;
 * any button closes the box after its listener ran.
 */
public class PhotoDialog {

    /** Listener for the items; the default closes the dialog it was made from. */
    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    private static final int[] ITEM_IDS = {R.id.camera, R.id.select};

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout items;
    private final LinearLayout box;
    private Button cancelButton;

    public PhotoDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        box = DialogViews.column(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        box.addView(items);
        dialog.setContentView(box);
    }

    public PhotoDialog setItems(final View.OnClickListener listener, String... labels) {
        for (int i = 0; i < labels.length; i++) {
            Button item = new Button(context);
            item.setText(labels[i]);
            if (i < ITEM_IDS.length) {
                item.setId(ITEM_IDS[i]);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            items.addView(item);
        }
        return this;
    }

    public PhotoDialog setCancelButton(String label, final View.OnClickListener listener) {
        if (cancelButton == null) {
            cancelButton = new Button(context);
            box.addView(cancelButton);
        }
        cancelButton.setText(label);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void showDialog() {
        dialog.show();
    }
}
