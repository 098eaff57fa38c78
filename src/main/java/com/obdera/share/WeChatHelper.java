package com.obdera.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.resources.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信会话（scene 0）或朋友圈（scene 1）
 */
public class WeChatHelper {

    private final Activity activity;
    private final String appId;

    public WeChatHelper(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /**
     * @param imagePath 缩略图地址，为空时用 iconRes
     */
    public void share(int scene, String title, String summary, String url, String imagePath, int iconRes) {
        send(scene, title, summary, url);
    }

    /**
     * @param thumb 缩略图，为空时用 iconRes
     */
    public void shareBitmap(int scene, String title, String summary, String url, Bitmap thumb, int iconRes) {
        send(scene, title, summary, url);
    }

    /** 缩略图只在微信卡片中显示；这里以文字加链接分享 */
    private void send(int scene, String title, String summary, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.registerApp(appId)) {
            Toast.makeText(activity, R.string.libs_b_wechat_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, summary, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setComponent(new ComponentName("com.tencent.mm", scene == 1
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        WxShareHelper.start(activity, intent);
    }
}
