package com.obdera.accmobile.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.net.request.PersonalInfoRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

/**
 * 个人信息页的“详细信息”：邮箱、昵称、手机和签名。看自己的资料时点一项进入修改（请求码 9076，
 * 结果由所在页面交回 applyModifyInfo）；签名变了通过 handler 告诉所在页面（obj 为新签名）
 */
public class UserDetailFragment extends Fragment {

    private static final int[] NUMBERS = {14, 12, 15, 16};
    private static final String[] LABELS = {"昵称", "邮箱", "手机", "签名"};

    private final Handler handler;
    private final String uid;
    private final TextView[] values = new TextView[LABELS.length];
    private String sign;

    public UserDetailFragment(Handler handler, String uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        boolean own = uid != null && uid.equals(AppState.getServerUrl());
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            values[i] = new TextView(getContext());
            values[i].setPadding(30, 30, 30, 30);
            if (own) {
                values[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modify(index);
                    }
                });
            }
            list.addView(values[i]);
        }
        scroll.addView(list);
        load();
        return scroll;
    }

    private void modify(int index) {
        MyInfoMainActivity.ModifyInfo info = new MyInfoMainActivity.ModifyInfo();
        info.modifyNumber = NUMBERS[index];
        info.modifyText = String.valueOf(values[index].getTag() == null ? "" : values[index].getTag());
        Intent intent = new Intent(getActivity(), PersonalModifyActivity.class);
        intent.putExtra("modify_info", info);
        getActivity().startActivityForResult(intent, 9076);
    }

    /** 修改完成：重新取资料 */
    public void applyModifyInfo(MyInfoMainActivity.ModifyInfo info) {
        load();
    }

    private void load() {
        PersonalRequestType type = PersonalRequestType.MYINFO_URL;
        type.addParam("uid", uid);
        new PersonalInfoRequest<>(type, new ResponseCallback<UserProfile>() {
            @Override
            public void onResponse(ApiResponse<UserProfile> response) {
                List<UserProfile> list = response.getData();
                if (list != null && !list.isEmpty() && values[0] != null) {
                    show(list.get(0));
                }
            }
        }).execute();
    }

    private void show(UserProfile profile) {
        String[] texts = {profile.getNickname(), profile.getEmail(), profile.getPhone(), profile.getSign()};
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i];
            values[i].setTag(text);
            values[i].setText(LABELS[i] + "：" + text);
        }
        String newSign = profile.getSign() == null ? "" : profile.getSign();
        if (sign != null && !sign.equals(newSign)) {
            Message message = handler.obtainMessage();
            message.obj = newSign;
            handler.sendMessage(message);
        }
        sign = newSign;
    }
}
