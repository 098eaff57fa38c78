package com.obdera.accmobile.home.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.entity.WechatLiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析首页接口的返回：{"code":1,"msg":"","result":[...]}，result 也可以是单个对象。
 * 读缓存时传入的是同样的原文；原文为空、code 不为 1 或无法解析时得到空列表。
 */
public class HomeItemStore<T> {

    /** 资讯列表受控时最多显示的条数 */
    private static final int CONTROLLED_SIZE = 5;

    public static boolean isSuccess(String body) {
        JsonObject json = toObject(body);
        return json != null && json.has("code") && "1".equals(json.get("code").getAsString());
    }

    /** result 中的每一项按 entity 映射；entity 为 null 时返回空列表 */
    public static <E> List<E> parseList(String body, Class<E> entity) {
        List<E> list = new ArrayList<>();
        JsonObject json = toObject(body);
        if (entity == null || json == null || !isSuccess(body) || !json.has("result")) {
            return list;
        }
        try {
            Gson gson = new Gson();
            JsonElement result = json.get("result");
            if (result.isJsonArray()) {
                JsonArray array = result.getAsJsonArray();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, entity));
                }
            } else if (result.isJsonObject()) {
                list.add(gson.fromJson(result, entity));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static JsonObject toObject(String body) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 展示区的模块 */
    public List<ColumnBean> parseItems(String body) {
        return parseList(body, ColumnBean.class);
    }

    /** 本地保存的展示区模块 */
    public List<ColumnBean> loadItems(String body) {
        return parseItems(body);
    }

    public List<NewsEntity> parse(String body) {
        return parseList(body, NewsEntity.class);
    }

    /**
     * @param isControll 为 true 时只取前 5 条
     */
    public List<NewsEntity> parse(String body, boolean isControll) {
        List<NewsEntity> list = parse(body);
        if (isControll && list.size() > CONTROLLED_SIZE) {
            return new ArrayList<>(list.subList(0, CONTROLLED_SIZE));
        }
        return list;
    }

    public List<NewsEntity> parseSpecMessages(String body) {
        return parse(body);
    }

    public List<WechatLiveBean> parseLiveList(String body) {
        return parseList(body, WechatLiveBean.class);
    }
}
