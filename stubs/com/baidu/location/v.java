// Stand-in for the obfuscated Baidu location SDK (com.baidu.location), not served by a registry: this device gets
// no fix, so a started client reports once, on the main thread, a location with no place in it.
// v = LocationClient: a(option) = setLocOption, b(listener) = registerLocationListener, b() = start, c() = stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class v {
    private final List<d_2> listeners = new ArrayList<d_2>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public v(Context context) {
    }

    public void a(w option) {
    }

    public void b(d_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation noFix = new BDLocation();
                for (d_2 listener : new ArrayList<d_2>(listeners)) {
                    listener.a(noFix);
                }
            }
        });
    }

    public void c() {
        started = false;
    }
}
