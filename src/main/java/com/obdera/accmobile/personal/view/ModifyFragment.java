package com.obdera.accmobile.personal.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.net.task.ModifyUserDataRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;
import com.obdera.accmobile.personal.util.RequestResultListener;
import com.obdera.accmobile.player.ui.widget.ResultCallback;

/**
 * 修改一项个人资料：输入框预填 intent 中 modify_info 的当前值，提交后把结果交给所在页面
 * （ResultCallback）。modifyNumber：12 邮箱、13 姓名、14 昵称、15 手机、16 签名
 */
public class ModifyFragment extends Fragment {

    private static final String[] TYPES = {"email", "realname", "nickname", "mobile", "sign"};

    private EditText valueEdit;
    private MyInfoMainActivity.ModifyInfo modifyInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        modifyInfo = (MyInfoMainActivity.ModifyInfo) getActivity().getIntent().getSerializableExtra("modify_info");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        valueEdit = new EditText(getContext());
        if (modifyInfo != null) {
            valueEdit.setText(modifyInfo.modifyText);
        }
        root.addView(valueEdit);
        Button submit = new Button(getContext());
        submit.setText("保存");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        return root;
    }

    @SuppressWarnings("unchecked")
    private void submit() {
        final ResultCallback<MyInfoMainActivity.ModifyInfo> callback =
                (ResultCallback<MyInfoMainActivity.ModifyInfo>) getActivity();
        final String value = valueEdit.getText().toString().trim();
        if (value.isEmpty() || modifyInfo == null) {
            callback.onMessage("请输入内容");
            return;
        }
        int index = modifyInfo.modifyNumber - 12;
        PersonalRequestType type = PersonalRequestType.Modify_UserData_ICON;
        type.addParam("type", index >= 0 && index < TYPES.length ? TYPES[index] : String.valueOf(modifyInfo.modifyNumber));
        type.addParam("value", value);
        PersonalUrlBuilder builder = PersonalUrlBuilder.getInstance();
        ModifyUserDataRequest request = new ModifyUserDataRequest(builder.getBaseUrl(type), builder.getParams(type));
        request.setListener(new RequestResultListener<String>() {
            @Override
            public void onResult(String result) {
                modifyInfo.modifyText = value;
                if (modifyInfo.modifyNumber == 14) { // 昵称：我的页头读存下的昵称
                    AppState.setUserNickName(value);
                }
                callback.onResult(modifyInfo);
                callback.onComplete();
            }

            @Override
            public void onFail(String error) {
                callback.onMessage(error == null || error.isEmpty() ? "修改失败" : error);
                callback.onComplete();
            }
        });
        request.start();
    }
}
