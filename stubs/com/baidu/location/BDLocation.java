// Stand-in for the obfuscated Baidu location SDK (com.baidu.location), not served by a registry: this device gets
// no fix, so a started client reports once, on the main thread, a location with no place in it.
// h() = province, i() = city: none without a fix.
package com.baidu.location;

public class BDLocation {
    BDLocation() {
    }

    public String h() {
        return null;
    }

    public String i() {
        return null;
    }
}
