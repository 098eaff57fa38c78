package com.obdera.web.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从论坛链接中取出版块id和帖子id，如 .../bbs/forum-12-topic-345.html
 */
public class UrlParser {

    private static final Pattern FORUM = Pattern.compile("forum[-_/=]?(\\d+)");
    private static final Pattern TOPIC = Pattern.compile("topic[-_/=]?(\\d+)");

    public static String parseForumId(String url) {
        return find(FORUM, url);
    }

    public static String parseTopicId(String url) {
        return find(TOPIC, url);
    }

    /** 帖子即 topic，帖子id与 topic 的id相同 */
    public static String parseNoteId(String url) {
        return find(TOPIC, url);
    }

    private static String find(Pattern pattern, String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = pattern.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
