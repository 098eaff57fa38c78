// Stand-in for the Tencent IM SDK (com.tencent.TIM*), not served by a registry; see TIMManager.
package com.tencent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements (text only here), and whether the signed-in user sent it. */
public class TIMMessage {
    private final List<TIMTextElem> elements = new ArrayList<>();
    private boolean self;
    private String sender;

    public void addElement(TIMTextElem element) {
        elements.add(element);
    }

    public TIMTextElem getElement(int index) {
        return elements.get(index);
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    /** The sending member's account. */
    public String getSender() {
        return sender;
    }

    /** A message as the IM service gives it ({sender, text}), as seen by {@code loginUser}. */
    static TIMMessage from(JSONObject json, String loginUser) {
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(json.optString("text"));
        message.addElement(text);
        message.sender = json.optString("sender");
        message.self = message.sender.equals(loginUser);
        return message;
    }
}
