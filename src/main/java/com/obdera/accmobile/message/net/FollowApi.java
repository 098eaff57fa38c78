/*
 * Builds and sends follow-related requests: follow or unfollow, relationship check, remark edit
 * and contact search. Each static method creates a CollectionRequest for one MessageType with the
 * caller's callback, fills its parameter map with string values and calls execute, so results
 * reach only that callback; nothing is kept between calls.
 */
package com.obdera.accmobile.message.net;

import com.obdera.accmobile.message.net.request.CollectionRequest;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 关注/取消关注、修改备注、查询好友等接口
 */
public class FollowApi {
    
    /**
     * 关注或者取消关注好友
     * @param addFlag 关注标记
     * @param addUserId 被关注/被取关朋友的用户id
     * @param callback 回调
     */
    public static void addFollow(int addFlag, String addUserId, ResponseCallback callback) {
        // The extra argument 1 is passed here and in modifyRemark but not in the check or search
        // requests. addFlag is sent as its decimal text, e.g. 2 becomes "2".
        BaseRequest request2 = new CollectionRequest<>(MessageType.MESSAGE_ADD_FOLLOW, callback, 1);
        request2.getParams().put("addFlag", addFlag + "");
        request2.getParams().put("addUserID", addUserId);
        request2.getParams().put("siteID", FrameworkHolder.getSiteId());
        request2.execute();
    }

    /**
     * 关注(1)或取消关注(2)好友，同addFollow
     */
    public static void changeFollow(int addFlag, String userId, ResponseCallback callback) {
        // Pure delegation, so any change to addFollow's parameters or request applies here too.
        addFollow(addFlag, userId, callback);
    }

    /**
     * 检查登陆用户与某用户的好友关系
     * @param followUid 被检查的朋友用户的用户id
     * @param callback 回调
     */
    public static void checkFollow(String followUid,ResponseCallback callback){
        BaseRequest request2 = new CollectionRequest<>(MessageType.MESSAGE_CHECK_IS_FOLLOW,callback);
        // Unlike the remark and search requests, this one and addFollow add the site id from
        // FrameworkHolder.
        request2.getParams().put("siteID", FrameworkHolder.getSiteId());
        request2.getParams().put("followUid",followUid);
        request2.execute();
    }
    
    /**
     * 修改备注
     * @param flag 备注标记，为2时附带朋友的用户id
     * @param followUid 朋友的用户id
     * @param remark 新的备注
     * @param callback 结果回调
     */
    public static void modifyRemark(String flag,String followUid, String remark, ResponseCallback callback) {
        BaseRequest request2 = new CollectionRequest<>(MessageType.MESSAGE_MODIFY_REMARK,callback, 1);
        request2.getParams().put("flag", flag);
        // Only flag "2" carries followUid; for any other flag, including null, the friend id is
        // dropped and only flag and remark are sent.
        if ("2".equals(flag)) {
            request2.getParams().put("followUid", followUid);
        }
        request2.getParams().put("remark", remark);
        request2.execute();
    }

    /**
     * 查找朋友
     * @param userName 朋友名
     * @param pageNumStart 从第几个开始
     * @param pageNumEnd 到第几个结束
     * @param callback 回调
     */
    public static void searchContacts(String userName,String pageNumStart,String pageNumEnd,ResponseCallback callback){
        BaseRequest request2 = new CollectionRequest<>(MessageType.MESSAGE_SEARCH_CONTACTS,callback);
        request2.getParams().put("userName", userName);
        request2.getParams().put("pageNumStart", String.valueOf(pageNumStart));
        request2.getParams().put("pageNumEnd", String.valueOf(pageNumEnd));
        request2.execute();
    }
    
}
