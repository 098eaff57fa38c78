// Stand-in for the obfuscated Baidu location SDK (com.baidu.location), not served by a registry: this device gets
// no fix, so a started client reports once, on the main thread, a location with no place in it.
// d_2 = BDAbstractLocationListener: a(location) = onReceiveLocation.
package com.baidu.location;

public interface d_2 {
    void a(BDLocation location);
}
