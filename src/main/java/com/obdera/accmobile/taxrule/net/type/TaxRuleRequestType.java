package com.obdera.accmobile.taxrule.net.type;

import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.framework.http.request.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 财税法规接口，路径为配置中 lawapi 加同名配置项。参数留在常量上，直到被覆盖。
 * 结果类带 code 的接口整段解析成一个对象，其余的 result 数组按实体类解析
 */
public enum TaxRuleRequestType implements RequestParams {

    /** 法规分类 */
    REGULATION(CategoryListEntity.class, true),
    /** 颁布单位 */
    Issuing_Organization(OrganizationEntity.class, false),
    /** 法规搜索：area、keyword、wenhao、category、piwen、bbdateStart、bbdateEnd、orderType、start */
    TAX_SEARCH(SearchResultEntity.class, true),
    /** 首页的地区法规：area */
    TAX_MAIN(LawEntity.class, false),
    /** 法规栏目列表：column、area、start */
    TAX_COLUMN(SearchResultEntity.class, true);

    private final Class<?> entity;
    private final boolean wholeBody;
    private final Map<String, String> params = new LinkedHashMap<>();

    TaxRuleRequestType(Class<?> entity, boolean wholeBody) {
        this.entity = entity;
        this.wholeBody = wholeBody;
    }

    public Class<?> getEntity() {
        return entity;
    }

    public boolean isWholeBody() {
        return wholeBody;
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
