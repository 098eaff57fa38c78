package com.obdera.accmobile.personal.net.request;

import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.cache.CacheHandler;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.request.core.SimpleUrlProvider;
import com.obdera.framework.net.request.core.UrlProvider;
import com.obdera.framework.net.request.local.LocalSource;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * 个人中心接口的 GET 请求。参数放在接口常量上（getParams 返回的就是它）；返回
 * {"code":1,"result":...}，result 按接口的实体类型解析
 */
public class PersonalRequest<T> extends BaseRequest<T> {

    private final PersonalParams params;

    public PersonalRequest(ApiType api, ResponseCallback<T> callback) {
        super(api, callback);
        params = api.getParams() instanceof PersonalParams ? (PersonalParams) api.getParams() : new PersonalParams();
    }

    @Override
    public PersonalParams getParams() {
        return params;
    }

    public void send() {
        execute();
    }

    /** 解析得到的列表，子类可在交给回调前处理 */
    protected List<T> onParsed(List<T> list) {
        return list;
    }

    @Override
    public BaseParser<T> createParser() {
        return new BaseParser<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<T> parseResponse(ApiResponse<T> response, String body) {
                response.setSuccess(HomeItemStore.isSuccess(body));
                ApiType api = getConfig();
                Class<?> entity = api instanceof PersonalRequestType ? ((PersonalRequestType) api).entity : null;
                return onParsed((List<T>) HomeItemStore.parseList(body, entity));
            }
        };
    }

    @Override
    public UrlProvider createUrlProvider() {
        return new SimpleUrlProvider(PersonalUrlBuilder.getInstance().buildUrl(getConfig()));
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
