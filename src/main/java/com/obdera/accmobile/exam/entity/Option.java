package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 试题选项：value 是选项字母（A、B...），content 是选项文字。
 * selectState 非 0 为选中；state 为 3 表示在做题弹窗里被选中。
 */
public class Option implements Serializable {

    private String value;
    private String content;
    private int selectState;
    private int state;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
