// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: the obfuscated load-more listener (a() = onLoadMore).
package com.github.jdsjlzx.a;

public interface OnLoadMoreListener {
    void a();
}
