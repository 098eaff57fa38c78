package com.obdera.accmobile.scan.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.scan.ui.ScanMainActivity;

/**
 * 没有识别出内容：提示并可重新扫描
 */
public class NoDataView {

    private final LinearLayout view;

    public NoDataView(final Activity activity) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText("没有找到相关内容，请对准书中的二维码重新扫描");
        view.addView(text);
        Button rescan = new Button(activity);
        rescan.setText("重新扫描");
        rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ScanMainActivity.class));
                activity.finish();
            }
        });
        view.addView(rescan);
    }

    public View getView() {
        return view;
    }
}
