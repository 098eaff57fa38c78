// Stand-in for the obfuscated name the app was built with for advrecyclerview's AbstractExpandableItemViewHolder
// (its c.b_2); hands on to the served advrecyclerview 0.11.0: i_() = getExpandStateFlags.
package com.h6ah4i.android.widget.advrecyclerview.c;

import android.view.View;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

public abstract class b_2 extends AbstractExpandableItemViewHolder {
    public b_2(View itemView) {
        super(itemView);
    }

    public int i_() {
        return getExpandStateFlags();
    }
}
