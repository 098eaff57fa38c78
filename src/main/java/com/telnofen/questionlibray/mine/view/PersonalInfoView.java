package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;

/**
 * 自己的主页头部：昵称、简介与关注、话题、粉丝数
 */
public class PersonalInfoView {

    private final TextView view;

    public PersonalInfoView(Context context, PersonalDetailEntity.UserInfoBean userInfo) {
        view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF333333);
        setUserInfo(userInfo);
    }

    public void setUserInfo(PersonalDetailEntity.UserInfoBean userInfo) {
        view.setText(userInfo.getNickName() + "\n" + (userInfo.getSimpleIntroduce() == null ? "" : userInfo.getSimpleIntroduce())
                + "\n关注 " + nonNull(userInfo.getAttentionCount())
                + "  话题 " + nonNull(userInfo.getAttentionTopicCount())
                + "  粉丝 " + nonNull(userInfo.getFansCount()));
    }

    static String nonNull(String s) {
        return s == null ? "0" : s;
    }

    public View getView() {
        return view;
    }
}
