package com.obdera.accmobile.ebook.net.api;

import com.obdera.accmobile.ebook.entity.ClassifyData;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-book interfaces of the home page.
 */
public enum EbookApiType2 implements EbookApi {

    EBOOK_GET_BOOK_LIST("首页图书列表", "EBOOK_HOME_BOOK_LIST", ClassifyData.BookEntity.class, "bookList");

    private final String label;
    private final String key;
    private final Class<?> resultClass;
    private final String listKey;
    private final Map<String, String> params = new HashMap<>();

    EbookApiType2(String label, String key, Class<?> resultClass, String listKey) {
        this.label = label;
        this.key = key;
        this.resultClass = resultClass;
        this.listKey = listKey;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Class<?> getResultClass() {
        return resultClass;
    }

    @Override
    public String getListKey() {
        return listKey;
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
