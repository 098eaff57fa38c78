// Stand-in for the banner library's click listener (obfuscated name kept as the callers use it):
// a(position) is called with the clicked page's position.
package com.youth.banner.a;

public interface a_2 {
    void a(int position);
}
