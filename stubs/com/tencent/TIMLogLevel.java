// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
