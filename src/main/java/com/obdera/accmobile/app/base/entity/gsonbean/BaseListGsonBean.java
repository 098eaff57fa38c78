package com.obdera.accmobile.app.base.entity.gsonbean;

import java.util.List;

/**
 * A server answer holding one page of a list: code 1 for success, a message otherwise, and the
 * rows. Subclasses give the rows' JSON name and type through getList.
 */
public abstract class BaseListGsonBean<T> {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public abstract List<T> getList();
}
