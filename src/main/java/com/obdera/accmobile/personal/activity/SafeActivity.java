package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.ui.ResetPswActivity;

/**
 * 账号安全：显示当前账号，进入修改密码
 */
public class SafeActivity extends BaseModelActivity {

    @Override
    protected void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        TextView account = new TextView(this);
        account.setText("当前账号：" + AppState.getUserName());
        root.addView(account);
        TextView password = new TextView(this);
        password.setText("修改密码");
        password.setPadding(0, 40, 0, 40);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeActivity.this, ResetPswActivity.class));
            }
        });
        root.addView(password);
        setContentView(root);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("账号安全");
    }
}
