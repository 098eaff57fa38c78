package com.obdera.accmobile.taxrule.net.request;

import com.obdera.accmobile.taxrule.net.type.TaxRuleRequestType;
import com.obdera.accmobile.app.net.request.GsonResult;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.StringUtil;

import java.util.List;
import java.util.Properties;

/**
 * 财税法规接口的 GET 请求（见 TaxRuleRequestType），接口常量上的参数拼在地址上；
 * 连不上服务器时用缓存的结果
 */
public class CategoryRequest<T> extends BaseRequest<T> {

    public CategoryRequest(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
    }

    @Override
    public BaseParser<T> createParser() {
        return new BaseParser<T>() {
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                TaxRuleRequestType type = (TaxRuleRequestType) getConfig();
                return GsonResult.parse(response, body, type.getEntity(), type.isWholeBody());
            }
        };
    }

    @Override
    public UrlProvider createUrlProvider() {
        Properties properties = ConfigManager.getInstance().getProperties();
        String name = getConfig().name();
        String url = properties.getProperty("lawapi", "") + properties.getProperty(name, "/" + name);
        return new SimpleUrlProvider(StringUtil.buildUrl(url, getConfig().getParams()));
    }

    @Override
    public LocalSource<T> createLocalSource() {
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        return new CacheHandler();
    }
}
