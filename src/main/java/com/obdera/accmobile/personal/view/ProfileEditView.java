package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.personal.net.task.ModifyUserDataRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;
import com.obdera.accmobile.personal.util.RequestResultListener;

/**
 * 盖在个人页上的完善资料层：填写昵称、选择性别后提交，成功后回调 OnSubmitListener
 */
public class ProfileEditView<T> extends LinearLayout {

    public interface OnSubmitListener {
        void onSubmit();
    }

    private final EditText nickNameEdit;
    private final RadioButton maleButton;
    private final RadioButton femaleButton;
    private OnSubmitListener submitListener;

    public ProfileEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        nickNameEdit = new EditText(context);
        nickNameEdit.setHint("请输入昵称");
        addView(nickNameEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RadioGroup sexGroup = new RadioGroup(context);
        sexGroup.setOrientation(HORIZONTAL);
        maleButton = new RadioButton(context);
        maleButton.setText("男");
        femaleButton = new RadioButton(context);
        femaleButton.setText("女");
        sexGroup.addView(maleButton);
        sexGroup.addView(femaleButton);
        addView(sexGroup);
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(submit);
    }

    public void setNickName(String nickName) {
        nickNameEdit.setText(nickName);
    }

    /** "1" 男，"2" 女 */
    public void setSex(String sex) {
        maleButton.setChecked("1".equals(sex));
        femaleButton.setChecked("2".equals(sex));
    }

    public void setViewSubmit(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    private void submit() {
        final String nickName = nickNameEdit.getText().toString().trim();
        if (nickName.isEmpty()) {
            Toast.makeText(getContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        final String sex = femaleButton.isChecked() ? "2" : "1";
        PersonalRequestType type = PersonalRequestType.Modify_UserData_ICON;
        type.addParam("type", "nickname");
        type.addParam("value", nickName);
        type.addParam("sex", sex);
        PersonalUrlBuilder builder = PersonalUrlBuilder.getInstance();
        ModifyUserDataRequest request = new ModifyUserDataRequest(builder.getBaseUrl(type), builder.getParams(type));
        // 性别只随这次请求发送，不留在共用的请求类型上
        type.getParams().remove("sex");
        request.setListener(new RequestResultListener<String>() {
            @Override
            public void onResult(String result) {
                AppState.setUserNickName(nickName);
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(getContext(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        request.start();
    }
}
