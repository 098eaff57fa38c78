package com.obdera.accmobile.login.ui.views;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.login.presenter.PasswordLoginTask;
import com.obdera.accmobile.login.util.LoginCallback;

/**
 * 手机号未注册时设置密码：两次输入一致后注册并登录
 */
public class PasswordSetView extends BaseLoginView implements View.OnClickListener {

    private final LoginCallback loginCallback;
    private final String mobile;
    private final EditText passwordInput;
    private final EditText confirmInput;

    public PasswordSetView(Context context, LoginCallback loginCallback, String mobile) {
        super(context);
        this.loginCallback = loginCallback;
        this.mobile = mobile;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        passwordInput = passwordField(context, "请输入6-15位数字字母组合");
        confirmInput = passwordField(context, "请再次输入密码");
        Button submit = new Button(context);
        submit.setText("完成");
        submit.setOnClickListener(this);
        layout.addView(passwordInput);
        layout.addView(confirmInput);
        layout.addView(submit);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static EditText passwordField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return field;
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString().trim();
        if (!password.equals(confirmInput.getText().toString().trim())) {
            loginCallback.showError("两次输入的密码不一致");
            return;
        }
        new PasswordLoginTask(loginCallback).submit(mobile, password);
    }
}
