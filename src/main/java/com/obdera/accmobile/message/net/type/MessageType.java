package com.obdera.accmobile.message.net.type;

import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.accmobile.message.entity.gson.GsonTlsSigRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息、关注、评论和收藏接口，路径为配置中mobileapi加同名配置项。
 * 结果类为Gson*Res的接口整段解析成一个对象；其余的接口code为1才算成功，result数组按实体类解析，
 * 实体类为null的只看code
 */
public enum MessageType implements com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams {

    MESSAGE_IMPORT_MEMBER(GsonCommonRes.class),
    MESSAGE_IM_GET_TLSSIG(GsonTlsSigRes.class),
    MESSAGE_ADD_FOLLOW(GsonCommonRes.class),
    MESSAGE_CHECK_IS_FOLLOW(GsonCommonRes.class),
    MESSAGE_MODIFY_REMARK(GsonCommonRes.class),
    MESSAGE_SEARCH_CONTACTS(GsonSearchListRes.class),
    MESSAGE_GET_FOLLOW_LIST(GsonFollowListRes.class),
    MESSAGE_GET_FANS_LIST(GsonFollowListRes.class),
    MESSAGE_GET_RECOMMAND_MEMBER(GsonRecommandUserRes.class),
    MESSAGE_SAVE_REPLY_MASSAGE_BYMSID(GsonCommonRes.class),
    MESSAGE_GET_REPLAY_LIST(CommentAndPraise.class),
    MESSAGE_GET_GOOD_LIST_BY_MSID(CommentAndPraise.class),
    MESSAGE_GET_MY_NEW_LIST(CommentAndPraise.class),
    MESSAGE_GET_GOOD_LIST(CommentAndPraise.class),
    MESSAGE_GET_FRIEND_NEWS(CommentAndPraise.class),
    MESSAGE_ADD_GOOD(null),
    MESSAGE_DEL_GOOD(null),
    MESSAGE_MESSAGE_IGNORE(null),
    MESSAGE_NO_SEE(null),
    MESSAGE_GET_COLLECTION_NEWS(NewsEntity.class);

    private final Class<?> entity;
    private final Map<String, String> params = new HashMap<>();

    MessageType(Class<?> entity) {
        this.entity = entity;
    }

    public Class<?> getEntity() {
        return entity;
    }

    /** 整段结果即一个对象（带code、msg的Gson*Res） */
    public boolean isWholeBody() {
        return entity != null && GsonCommonRes.class.isAssignableFrom(entity);
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
