package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 点击眼睛图标在明文和密文之间切换密码框，光标保持在末尾
 */
public class PasswordVisibilityHelper {

    public PasswordVisibilityHelper(Context context) {
    }

    public void bind(final ImageView toggle, final EditText editText) {
        toggle.setSelected(false);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = !toggle.isSelected();
                toggle.setSelected(visible);
                editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.getText().length());
            }
        });
    }
}
