package com.obdera.accmobile.taxrule.data;

import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;

/**
 * 写本地法规分类字典（clear/write 即 deleteAll/insert）
 */
public class CategoryContentWriter extends com.obdera.accmobile.taxrule.db.CategoryContentWriter {

    public void clear() {
        deleteAll();
    }

    public void write(CategoryContentBean bean) {
        insert(bean);
    }
}
