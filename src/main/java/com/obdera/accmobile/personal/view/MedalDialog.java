package com.obdera.accmobile.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.CourseEntity;
import com.obdera.accmobile.home.utils.ImageLoader;

/**
 * 勋章详情：图片、名称、说明；可点亮时按钮为“点亮”
 */
public class MedalDialog extends Dialog {

    public interface OnMedalDialogListener {
        void onConfirm(CourseEntity medal);
    }

    private final CourseEntity medal;
    private OnMedalDialogListener listener;

    public MedalDialog(Context context, CourseEntity medal) {
        super(context);
        this.medal = medal;
    }

    public void setOnMedalDialogListener(OnMedalDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        ImageView image = new ImageView(context);
        root.addView(image, new LinearLayout.LayoutParams(200, 200));
        TextView name = new TextView(context);
        name.setText(medal.getMedalName());
        root.addView(name);
        TextView describe = new TextView(context);
        describe.setText(medal.getDescribe());
        root.addView(describe);
        Button confirm = new Button(context);
        confirm.setText("1".equals(medal.getLightStatus()) ? "点亮" : "知道了");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(medal);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
        ImageLoader.loadImage(context, image, medal.getMedalImg(), R.drawable.p_mrt_bg1);
    }
}
