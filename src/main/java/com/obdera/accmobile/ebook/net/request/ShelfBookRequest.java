package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.net.api.EbookApi;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * The request of the user's bought books for the shelf (EbookApiType.GETSHLEFUSERBUYBOOK).
 */
public class ShelfBookRequest<T> extends ApiRequest<T> {

    public ShelfBookRequest(EbookApi type, ResponseCallback<T> callback) {
        super(type, callback);
    }
}
