// Stand-in for the obfuscated Baidu location SDK (com.baidu.location), not served by a registry: this device gets
// no fix, so a started client reports once, on the main thread, a location with no place in it.
package com.baidu.location;

public interface BDLocationListener extends d_2 {
    void onReceiveLocation(BDLocation location);

    @Override
    default void a(BDLocation location) {
        onReceiveLocation(location);
    }
}
