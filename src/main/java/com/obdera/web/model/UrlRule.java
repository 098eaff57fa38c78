package com.obdera.web.model;

/**
 * 链接规则：链接中含有 urlKey 时触发事件 eventId
 */
public class UrlRule {

    private final String urlKey;
    private final String eventId;

    public UrlRule(String urlKey, String eventId) {
        this.urlKey = urlKey;
        this.eventId = eventId;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public String getEventId() {
        return eventId;
    }
}
