package com.obdera.accmobile.scan.util;

import com.obdera.accmobile.home.parser.HomeItemStore;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 扫一扫的接口：地址为配置文件中的 mobileapi 加上与接口名同名的路径，POST 参数；返回
 * {"code":1,"result":...}，result 按 entity 解析。失败或没有地址时得到空列表
 */
public class ScanApi {

    public interface Callback<T> {
        void onResult(List<T> list);
    }

    public static <T> void request(String api, Map<String, String> params, final Class<T> entity, final Callback<T> callback) {
        Properties properties = ConfigManager.getInstance().getProperties();
        String base = properties.getProperty("mobileapi");
        String path = properties.getProperty(api);
        if (base == null || path == null) {
            callback.onResult(new ArrayList<T>());
            return;
        }
        HttpSender.send(HttpSender.POST, path.startsWith("http") ? path : base + path, params,
                new HttpSender.Handler<List<T>>() {
                    @Override
                    public List<T> parse(String body) {
                        return HomeItemStore.parseList(body, entity);
                    }

                    @Override
                    public void onResult(List<T> result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onResult(new ArrayList<T>());
                    }
                });
    }
}
