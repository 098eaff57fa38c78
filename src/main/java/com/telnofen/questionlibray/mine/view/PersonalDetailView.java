package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;

/**
 * 他人主页的资料区：简介与回答、粉丝数（昵称、关注状态和提问费用在页面头部显示）
 */
public class PersonalDetailView {

    private final TextView view;

    public PersonalDetailView(Context context, PersonalDetailEntity.UserInfoBean userInfo) {
        view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF666666);
        setUserInfo(userInfo);
    }

    public void setUserInfo(PersonalDetailEntity.UserInfoBean userInfo) {
        view.setText((userInfo.getSimpleIntroduce() == null ? "" : userInfo.getSimpleIntroduce())
                + "\n回答 " + PersonalInfoView.nonNull(userInfo.getAnswerCount())
                + "  粉丝 " + PersonalInfoView.nonNull(userInfo.getFansCount()));
    }

    public View getView() {
        return view;
    }
}
