package com.obdera.accmobile.course.entity.gsonbean;

/**
 * The user's class for a subject: code 1 gives its id, any other code a message to show.
 */
public class ClassMessageEntity {

    private int code;
    private String msg;
    private String classID;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getClassID() {
        return classID;
    }
}
