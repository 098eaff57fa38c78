// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: a tap on an item of the wrapped adapter (position within that adapter).
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
