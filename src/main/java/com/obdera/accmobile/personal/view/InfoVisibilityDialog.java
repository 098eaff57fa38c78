package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.personal.net.task.ModifyUserDataRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;
import com.obdera.accmobile.personal.util.RequestResultListener;

/**
 * 个人资料是否对他人可见：1 公开，0 仅自己可见。选择后保存到服务器和本地
 */
public class InfoVisibilityDialog extends Dialog {

    private final RadioButton publicButton;
    private final RadioButton privateButton;

    public InfoVisibilityDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        RadioGroup group = new RadioGroup(context);
        publicButton = new RadioButton(context);
        publicButton.setText("资料对所有人可见");
        privateButton = new RadioButton(context);
        privateButton.setText("资料仅自己可见");
        group.addView(publicButton);
        group.addView(privateButton);
        root.addView(group);
        setContentView(root);
        initState(context, 1);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v == publicButton ? "1" : "0");
            }
        };
        publicButton.setOnClickListener(listener);
        privateButton.setOnClickListener(listener);
    }

    public void initState(Context context, int state) {
        publicButton.setChecked(state == 1);
        privateButton.setChecked(state != 1);
    }

    private void save(final String state) {
        PersonalRequestType type = PersonalRequestType.Modify_UserData_ICON;
        type.addParam("type", "isShow");
        type.addParam("value", state);
        PersonalUrlBuilder builder = PersonalUrlBuilder.getInstance();
        ModifyUserDataRequest request = new ModifyUserDataRequest(builder.getBaseUrl(type), builder.getParams(type));
        request.setListener(new RequestResultListener<String>() {
            @Override
            public void onResult(String result) {
                AppPreferences.getInstance().setShowPersonInfo(state);
                dismiss();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(getContext(), "设置失败，请重试", Toast.LENGTH_SHORT).show();
                initState(getContext(), "1".equals(state) ? 0 : 1);
            }
        });
        request.start();
    }
}
