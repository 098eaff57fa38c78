package com.obdera.accmobile.search.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Words completing what the user typed.
 */
public class PromptWordResult implements Serializable {

    private String msg;
    private String code;
    private List<String> promptWords;

    public List<String> getPromptWords() {
        return promptWords;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPromptWords(List<String> promptWords) {
        this.promptWords = promptWords;
    }
}
