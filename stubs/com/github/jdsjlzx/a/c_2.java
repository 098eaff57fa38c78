// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: obfuscated item click listener (a(view, position) = onItemClick).
package com.github.jdsjlzx.a;

import android.view.View;

public interface c_2 {
    void a(View itemView, int position);
}
