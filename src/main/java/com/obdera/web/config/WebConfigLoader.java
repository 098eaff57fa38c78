package com.obdera.web.config;

import com.obdera.web.model.UrlRule;
import com.obdera.web.store.UrlRuleStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取链接规则配置（JSON 数组：urlKey、eventId）并放入 UrlRuleStore
 */
public class WebConfigLoader {

    private final String config;

    public WebConfigLoader(String config) {
        this.config = config;
    }

    /**
     * 默认规则：网页跳到这些地址时由客户端打开登录、注册、购物车或在线客服
     */
    public static String defaultConfig() {
        return "["
                + "{\"urlKey\":\"/m/login\",\"eventId\":\"login\"},"
                + "{\"urlKey\":\"/m/register\",\"eventId\":\"register\"},"
                + "{\"urlKey\":\"/cart/shopcart\",\"eventId\":\"shopCart\"},"
                + "{\"urlKey\":\"/chat/online\",\"eventId\":\"Online\"}"
                + "]";
    }

    public void load() {
        List<UrlRule> rules = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(config);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String key = item.optString("urlKey");
                String eventId = item.optString("eventId");
                if (key.length() > 0 && eventId.length() > 0) {
                    rules.add(new UrlRule(key, eventId));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UrlRuleStore.setRules(rules);
    }
}
