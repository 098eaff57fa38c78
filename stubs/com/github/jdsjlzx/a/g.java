// Stand-in for LRecyclerView (com.github.jdsjlzx), not served by a registry: obfuscated name of the refresh listener.
package com.github.jdsjlzx.a;

public interface g extends OnRefreshListener {
}
