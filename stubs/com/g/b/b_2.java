// Stand-in for an obfuscated mobile statistics SDK (com.g.b.b_2) that no registry serves: nothing is sent from
// here, so page visits and events are taken and dropped. a(bool) = error capture switch, b(ctx) = page resumed,
// a(ctx) = page paused, a(ctx, event) = event.
package com.g.b;

import android.content.Context;

public class b_2 {
    public static void a(boolean catchUncaughtExceptions) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(Context context, String eventId) {
    }
}
