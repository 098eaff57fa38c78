// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: the obfuscated refresh listener (a() = onRefresh).
package com.github.jdsjlzx.a;

public interface OnRefreshListener {
    void a();
}
