// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
