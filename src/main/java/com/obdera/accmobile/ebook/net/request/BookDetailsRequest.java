package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.net.api.EbookApi;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * The request of a paper book's detail page (EbookApiType.GETBOOKDETAILS).
 */
public class BookDetailsRequest<T> extends ApiRequest<T> {

    public BookDetailsRequest(EbookApi type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
