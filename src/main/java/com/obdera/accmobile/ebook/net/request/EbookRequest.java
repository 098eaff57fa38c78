package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.entity.ClassifyData;
import com.obdera.accmobile.ebook.net.api.EbookApi;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.HashMap;
import java.util.List;

/**
 * A request of book lists. The home page's lists are kept by category for when the network is
 * down (BookRepository.queryBooks).
 */
public class EbookRequest<T> extends ApiRequest<T> {

    private final Params params = new Params();

    public EbookRequest(EbookApi type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    @Override
    public Params getParams() {
        return params;
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        RemoteRequest remote = super.getRemoteRequest();
        super.getParams().putAll(params);
        return remote;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onParsed(List<T> list) {
        String category = params.get("categoryID");
        if (getRequestType() == EbookApiType.EBOOK_GET_BOOK_LIST && category != null && !list.isEmpty()) {
            BookRepository.saveBooks(category, (List<ClassifyData.BookEntity>) list);
        }
    }

    /** The parameters of the call. */
    public static class Params extends HashMap<String, String> {

        public void add(String key, String value) {
            put(key, value);
        }
    }
}
