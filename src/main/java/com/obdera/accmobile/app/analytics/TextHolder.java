/*
 * Mutable holder for one string; setText returns the holder so calls can be chained.
 */
package com.obdera.accmobile.app.analytics;

public class TextHolder {
    private String text;

    public TextHolder setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return this.text;
    }
}
