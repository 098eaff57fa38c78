package com.obdera.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obdera.resources.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 把文件分享到微信会话
 */
public class WxShareHelper {

    private final Activity activity;
    private final String appId;

    public WxShareHelper(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void share(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(activity, R.string.libs_b_file_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.registerApp(appId)) {
            Toast.makeText(activity, R.string.libs_b_wechat_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        start(activity, intent);
    }

    static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(activity, R.string.libs_b_wechat_missing, Toast.LENGTH_SHORT).show();
        }
    }
}
