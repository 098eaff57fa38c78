package com.obdera.webcast.consts;

/**
 * State shared by the live-class web pages: the session cookie of the course site, set when a
 * course page loads.
 */
public class Global {
    public static String JSESSIONID = "";
}
