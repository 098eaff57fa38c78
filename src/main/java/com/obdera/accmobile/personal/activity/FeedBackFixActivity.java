package com.obdera.accmobile.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.net.task.ModifyUserDataRequest;
import com.obdera.accmobile.personal.net.type.PersonalRequestType;
import com.obdera.accmobile.personal.net.type.PersonalUrlBuilder;
import com.obdera.accmobile.personal.util.RequestResultListener;

/**
 * 意见反馈（戳我吐槽）：填写内容和联系方式后提交，成功后关闭
 */
public class FeedBackFixActivity extends BaseModelActivity {

    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void setContentLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        contentEdit = new EditText(this);
        contentEdit.setHint("请输入您的意见或建议");
        contentEdit.setMinLines(5);
        root.addView(contentEdit);
        contactEdit = new EditText(this);
        contactEdit.setHint("手机号或邮箱（选填）");
        root.addView(contactEdit);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("意见反馈");
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        PersonalRequestType type = PersonalRequestType.FEEDBACK;
        String uid = AppState.getUid();
        type.addParam("userID", uid == null ? "" : uid);
        type.addParam("content", content);
        type.addParam("contact", contactEdit.getText().toString().trim());
        PersonalUrlBuilder builder = PersonalUrlBuilder.getInstance();
        ModifyUserDataRequest request = new ModifyUserDataRequest(builder.getBaseUrl(type), builder.getParams(type));
        request.setListener(new RequestResultListener<String>() {
            @Override
            public void onResult(String result) {
                Toast.makeText(FeedBackFixActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(FeedBackFixActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        request.start();
    }
}
