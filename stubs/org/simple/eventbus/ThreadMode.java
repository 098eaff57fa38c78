// Stand-in for AndroidEventBus (org.simple.eventbus), not served by a registry: the thread a subscriber runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main looper: directly when posted from the main thread, else through a Handler. */
    MAIN
}
