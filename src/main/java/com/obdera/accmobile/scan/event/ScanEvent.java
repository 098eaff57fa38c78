package com.obdera.accmobile.scan.event;

/**
 * 扫码登录确认页的事件（tag "CHANGEUI"）：action 为 changeUI 时二维码已过期，finish 时关闭页面
 */
public class ScanEvent {

    private final String action;

    public ScanEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
