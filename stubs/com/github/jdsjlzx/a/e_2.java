// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: obfuscated name of the load-more listener.
package com.github.jdsjlzx.a;

public interface e_2 extends OnLoadMoreListener {
}
