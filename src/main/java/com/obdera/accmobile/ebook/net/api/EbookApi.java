package com.obdera.accmobile.ebook.net.api;

import com.obdera.framework.net.request.RequestParams;

/**
 * An interface of the e-book server: the key of its path in the properties asset (appended to
 * "mobileapi"), the entity its answer holds and, for a list answer, the JSON key of the list
 * (null: the whole answer is one entity).
 */
public interface EbookApi extends RequestParams {

    String getKey();

    Class<?> getResultClass();

    String getListKey();
}
