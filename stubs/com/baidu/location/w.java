// Stand-in for the obfuscated Baidu location SDK (com.baidu.location), not served by a registry: this device gets
// no fix, so a started client reports once, on the main thread, a location with no place in it.
// w = LocationClientOption: b(gps), b(addrType), a(coorType), a(scanSpan), c(needDirection), a(notify). With no
// fix to make, the options change nothing.
package com.baidu.location;

public class w {
    public void b(boolean openGps) {
    }

    public void b(String addrType) {
    }

    public void a(String coorType) {
    }

    public void a(int scanSpanMillis) {
    }

    public void c(boolean needDeviceDirection) {
    }

    public void a(boolean locationNotify) {
    }
}
