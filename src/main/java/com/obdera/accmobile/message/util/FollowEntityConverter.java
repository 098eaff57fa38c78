/*
 * Maps the three server response item types (followed users, recommended members, search hits)
 * onto the shared ContactEntity. Each single-item method copies a different subset of fields. Each
 * list method loops over its input calling the matching single-item method, so list output keeps
 * input order and size.
 */
package com.obdera.accmobile.message.util;

import com.obdera.accmobile.message.entity.ContactEntity;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

/**
 * 关注/取消关注、修改备注、查询好友等相关bean转换类
 */
public class FollowEntityConverter {
    
    /**
     * Returns null for null input. Copies the widest set of fields, including the follow flag,
     * which the other two mappers leave unset.
     */
    public static ContactEntity fromFollowEntity(GsonFollowListRes.FollowListEntity gsonEntity){
        if(gsonEntity==null){
            return null;
        }
        ContactEntity entity = new ContactEntity();
        entity.setFullName(gsonEntity.getFullName());
        entity.setMemImg(gsonEntity.getMemImg());
        entity.setUserId(gsonEntity.getUserID());
        entity.setUserName(gsonEntity.getUserName());
        entity.setRemark(gsonEntity.getRemark());
        entity.setIsFollow(gsonEntity.getIsFollow());
        return entity;
    }
    
    /**
     * Same as fromFollowEntity except that isFollow is not copied, so it keeps whatever default
     * ContactEntity gives it.
     */
    public static ContactEntity fromMemberEntity(GsonRecommandUserRes.MemberListEntity gsonEntity){
        if(gsonEntity==null){
            return null;
        }
        ContactEntity entity = new ContactEntity();
        entity.setFullName(gsonEntity.getFullName());
        entity.setMemImg(gsonEntity.getMemImg());
        entity.setUserId(gsonEntity.getUserID());
        entity.setUserName(gsonEntity.getUserName());
        entity.setRemark(gsonEntity.getRemark());
        return entity;
    }

    /**
     * Search hits carry only image, user id and user name; full name and remark stay unset.
     */
    public static ContactEntity fromSearchEntity(GsonSearchListRes.SearchListEntity gsonEntity){
        if(gsonEntity==null){
            return null;
        }
        ContactEntity entity = new ContactEntity();
        entity.setMemImg(gsonEntity.getMemImg());
        entity.setUserId(gsonEntity.getUserID());
        entity.setUserName(gsonEntity.getUserName());
        return entity;
    }
    
    public static ArrayList<ContactEntity> fromSearchList(ArrayList<GsonSearchListRes.SearchListEntity> gsonList){
        // An input that ListUtil reports empty yields null rather than an empty list, so callers
        // must null-check the result; the same rule holds in the other two list methods.
        if(ListUtil.isEmpty(gsonList)){
            return null;
        }
        ArrayList<ContactEntity> entityList = new ArrayList<>();
        for (GsonSearchListRes.SearchListEntity gsonEntity : gsonList) {
            // A null element becomes a null entry instead of being skipped, e.g. three items with
            // one null give a list of size three.
            entityList.add(fromSearchEntity(gsonEntity));
        }
        return entityList;
    }
    
    public static ArrayList<ContactEntity> fromFollowList(ArrayList<GsonFollowListRes.FollowListEntity> gsonList){
        if(ListUtil.isEmpty(gsonList)){
            return null;
        }
        ArrayList<ContactEntity> entityList = new ArrayList<>();
        for (GsonFollowListRes.FollowListEntity gsonEntity : gsonList) {
            entityList.add(fromFollowEntity(gsonEntity));
        }
        return entityList;
    }
    
    public static ArrayList<ContactEntity> fromMemberList(ArrayList<GsonRecommandUserRes.MemberListEntity> gsonList){
        if(ListUtil.isEmpty(gsonList)){
            return null;
        }
        ArrayList<ContactEntity> entityList = new ArrayList<>();
        for (GsonRecommandUserRes.MemberListEntity gsonEntity : gsonList) {
            entityList.add(fromMemberEntity(gsonEntity));
        }
        return entityList;
    }
    
}
