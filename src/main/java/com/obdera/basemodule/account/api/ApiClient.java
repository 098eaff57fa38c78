package com.obdera.basemodule.account.api;

import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/**
 * 把接口类型换成地址：配置中的"mobileapi"加上以接口名称为键的路径
 */
public class ApiClient {

    /** 配置中没有该接口的路径时返回null */
    public String getRequestUrl(RequestParams params) {
        Properties properties = ConfigManager.getInstance().getProperties();
        if (properties == null || params == null) {
            return null;
        }
        String path = properties.getProperty(params.name());
        if (path == null) {
            return null;
        }
        if (path.startsWith("http")) {
            return path;
        }
        return properties.getProperty("mobileapi", "") + path;
    }
}
