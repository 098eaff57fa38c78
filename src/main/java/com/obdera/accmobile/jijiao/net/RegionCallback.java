package com.obdera.accmobile.jijiao.net;

/**
 * A pick from a region or subject list. The region list calls onRegion, the subject popup
 * onSelect, which passes it on to onResult; a listener overrides the name it uses.
 */
public interface RegionCallback<T> {

    default void onRegion(T region) {
    }

    default void onSelect(T item) {
        onResult(item);
    }

    default void onResult(T item) {
    }
}
