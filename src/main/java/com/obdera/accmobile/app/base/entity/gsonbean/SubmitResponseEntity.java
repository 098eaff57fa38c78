package com.obdera.accmobile.app.base.entity.gsonbean;

/**
 * The server's answer to a submission: code 1 for success (negative codes name the failure) and
 * its message.
 */
public class SubmitResponseEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
