// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

/** The text of a text message. */
public class TIMTextElem {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
