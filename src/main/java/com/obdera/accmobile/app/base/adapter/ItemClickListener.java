package com.obdera.accmobile.app.base.adapter;

import android.view.View;

/**
 * A tap on a row of a BaseRecyclerAdapter.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
