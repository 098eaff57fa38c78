package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.classroom.cwarepackage.CwareManager;

/**
 * 设置页的单选对话框。type：1 播放格式、2 下载格式（0 视频、1 音频），3 色彩（0 16 位、1 32 位）；
 * 选中后保存并把选项文字写到 target
 */
public class ResolutionDialog extends Dialog {

    public ResolutionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOptions(final int type, final String[] options, final TextView target) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            TextView option = new TextView(getContext());
            option.setText(options[i]);
            option.setPadding(20, 30, 20, 30);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(type, index);
                    target.setText(type == 3 ? (index == 1 ? "32位" : "16位") : options[index]);
                    dismiss();
                }
            });
            root.addView(option);
        }
        setContentView(root);
    }

    public void showOptions(int type, String[] options, TextView target) {
        setOptions(type, options, target);
    }

    private static void save(int type, int index) {
        if (type == 1) {
            AppPreferences.getInstance().setMediacheck(index);
        } else if (type == 2) {
            CwareManager.getInstance().setMediaType(index);
        } else {
            AppPreferences.getInstance().setChrominance(index);
        }
    }
}
