package com.obdera.basemodule.core.callback;

/**
 * 不需要任何回调方法时使用的空回调
 */
public interface EmptyCallback {
}
