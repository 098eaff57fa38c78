package com.obdera.accmobile.ebook.entity;

/**
 * Settings of the reader shared by its parts: the screen density the page is laid out for.
 */
public class EbookSettings {

    public static float density = 1f;
}
