package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.accmobile.home.entity.WebCastBean;

/**
 * 直播开课提醒（由闹钟广播打开，extra "webcasetbean"）：可进入直播详情或关闭
 */
public class AlarmclockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebCastBean webCast = (WebCastBean) getIntent().getSerializableExtra("webcasetbean");
        if (webCast == null) {
            finish();
            return;
        }
        String title = webCast.getTitle() != null && webCast.getTitle().length() > 0 ? webCast.getTitle() : webCast.getName();
        new AlertDialog.Builder(this)
                .setTitle("直播提醒")
                .setMessage("您关注的直播《" + title + "》将于 " + webCast.getStartTime() + " 开始")
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AlarmclockActivity.this, WebcastDetailActivity.class);
                        intent.putExtra("webCastBean", webCast);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
