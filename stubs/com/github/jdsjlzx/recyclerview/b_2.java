// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: obfuscated name of LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

public class b_2 extends LRecyclerViewAdapter {
    public b_2(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
