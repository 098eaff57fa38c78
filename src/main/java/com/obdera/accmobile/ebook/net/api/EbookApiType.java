package com.obdera.accmobile.ebook.net.api;

import com.obdera.accmobile.ebook.entity.ClassifyData;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.entity.EbookProduct;
import com.obdera.accmobile.ebook.entity.group.BookGroup;
import com.obdera.accmobile.ebook.entity.response.BookDetailResult;
import com.obdera.accmobile.ebook.entity.response.ClassifyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-book server's interfaces. Each constant is one shared instance whose parameters stay
 * until overwritten.
 */
public enum EbookApiType implements EbookApi {

    GETFREEBOOKCLASSIFY("免费图书分类", "EBOOK_FREE_CLASSIFY", ClassifyResult.class, null),
    GETFREEBOOKLIST("分类下的免费图书", "EBOOK_FREE_BOOK_LIST", BookDetailResult.RecommendBook.class, "bookList"),
    GETBOOKDETAILSANDCOMMEND("免费图书详情和推荐", "EBOOK_FREE_BOOK_DETAIL", BookDetailResult.class, null),
    GETRECOMMENDBOOK("书架推荐图书", "EBOOK_RECOMMEND_BOOK", BookDetailResult.RecommendBook.class, "bookList"),
    GETBOOKDETAILS("图书详情", "EBOOK_BOOK_DETAIL", EbookProduct.class, null),
    GETSHLEFUSERBUYBOOK("已购图书", "EBOOK_SHELF_BUY_BOOK", BookGroup.class, null),
    GETSHLEFBUYBOOKDOWLOADURL("已购图书下载地址", "EBOOK_SHELF_DOWNLOAD_URL", DownloadInfo.class, "downloadList"),
    EBOOK_GET_BOOK_LIST("首页图书列表", "EBOOK_HOME_BOOK_LIST", ClassifyData.BookEntity.class, "bookList");

    private final String label;
    private final String key;
    private final Class<?> resultClass;
    private final String listKey;
    private final Map<String, String> params = new HashMap<>();

    EbookApiType(String label, String key, Class<?> resultClass, String listKey) {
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
