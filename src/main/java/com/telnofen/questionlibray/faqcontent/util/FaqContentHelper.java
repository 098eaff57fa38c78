package com.telnofen.questionlibray.faqcontent.util;

/**
 * 问答内容（HTML）的判断
 */
public class FaqContentHelper {

    public static boolean containsImage(String html) {
        return html != null && html.toLowerCase().contains("<img");
    }
}
