/*
 * Shares a ShareInfo through WeChat, QQ or Weibo. showSharePopup shows a bottom popup whose item
 * positions 0 to 3 pick WeChat session, WeChat timeline, QQ or Weibo. Each target then branches on
 * the share type: "share_web" sends a web page, "share_app" sends a link with the app's image, and
 * "share_txt" does nothing. WeChat web shares with an image URL first download the image through
 * BitmapLoadTask and share once the bitmap arrives. The WeChat and QQ app ids are read from config
 * properties when the class loads.
 */
package com.obdera.accmobile.app.analytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.ui.WBShareActivity;
import com.obdera.accmobile.app.ui.widget.ShareView;
import com.obdera.framework.util.ConfigManager;
import com.obdera.share.QQHelper;
import com.obdera.share.QQUiListener;
import com.obdera.share.WeChatHelper;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class ShareHelper {
    /**
     * Both ids are read once at class initialisation, so later config changes are not seen here.
     */
    private final static String WX_APP_ID = ConfigManager.getInstance().getProperties().getProperty("wxappid");
    private final static String QQ_APP_ID = ConfigManager.getInstance().getProperties().getProperty("qqappid");
    /**
     * Set at the start of shareWebToWeChat and reset to null only after a bitmap share has run.
     */
    private static Activity activity;
    private static ShareInfo shareInfo;

    /**
     * The callers below pass scene 0 for a chat session and 1 for the timeline.
     */
    public static void shareWebToWeChat(final int scene, Activity activity, ShareInfo info) {
        final WeChatHelper helper = new WeChatHelper(activity, WX_APP_ID);
        ShareHelper.activity = activity;
        shareInfo = info;
        if (TextUtils.isEmpty(info.getImageUrl())) {
            // Without an image URL the share goes out at once, with an empty image argument and
            // the launcher icon as the picture.
            helper.share(scene, info.getTitle(), info.getSummary(), info.getTargetUrl(), "", R.drawable.ic_launcher);
        } else {
            BitmapLoadTask task = new BitmapLoadTask(activity,
                    new BitmapLoadTask.BitmapCallback() {
                        @Override
                        public void onBitmapReady(final Bitmap bpm) {
                            // The callback comes from onPostExecute on the main thread, so
                            // runOnUiThread runs the share right away.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // This call's own info is shared, so a later call made before
                                    // the image arrives does not change what this one shares.
                                    helper.shareBitmap(scene, info.getTitle(), info.getSummary(), info
                                            .getTargetUrl(), bpm, R.drawable.ic_launcher);
                                    ShareHelper.activity = null;
                                    shareInfo = null;
                                }
                            });
                        }
                    });
            // The task runs asynchronously, so this method returns before anything is shared.
            task.execute(new String[]{info.getImageUrl()});
        }
    }

    public static void showSharePopup(final Activity activity, final ShareInfo info, final String shareType) {
        // Focusable and outside-touchable with a transparent background, so a touch outside the
        // popup or the back key closes it.
        final PopupWindow popup = new PopupWindow(activity);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        ShareView sharePopup = new ShareView(activity);
        sharePopup.setItemClick(new ShareView.OnShareItemClickListener() {
            @Override
            public void onClick(int position) {
                // Positions follow the item order in ShareView; any other position only closes the
                // popup.
                switch (position) {
                    case 0:
                        shareWeChatSession(activity, info, shareType);
                        break;
                    case 1:
                        shareWeChatTimeline(activity, info, shareType);
                        break;
                    case 2:
                        shareByQQ(activity, info, shareType);
                        break;
                    case 3:
                        shareToWeibo(activity, info);
                        break;

                    default:
                        break;
                }

                // The popup closes after every item tap, even when the chosen share type does
                // nothing.
                popup.dismiss();
            }
        });

        sharePopup.getTv_cancel().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                popup.dismiss();
            }
        });

        // A tap on the background area closes the popup the same way cancel does.
        sharePopup.getRl_background().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                popup.dismiss();
            }
        });
        popup.setContentView(sharePopup);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Shown full width at the bottom of the activity's decor view.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享到微博.
     *
     * @param activity 上下文.
     * @param info     分享信息.
     */
    private static void shareToWeibo(Activity activity, ShareInfo info) {
        Intent intent = new Intent(activity, WBShareActivity.class);
        // The whole ShareInfo travels to WBShareActivity as the "shareMessage" extra.
        intent.putExtra("shareMessage", info);
        activity.startActivity(intent);
    }

    /**
     * 分享到微信会话.
     *
     * @param activity 上下文.
     * @param info     分享信息.
     * @param type     分享类型.
     */
    private static void shareWeChatSession(Activity activity, ShareInfo info,
                                           String type) {
        WeChatHelper helper = new WeChatHelper(activity, WX_APP_ID);
        // The helper is used only by share_app; share_web goes through shareWebToWeChat so the
        // image can be downloaded first.
        switch (type) {
            case "share_txt":
                break;
            case "share_web":
                shareWebToWeChat(0, activity, info);
                break;
            case "share_app":
                helper.share(0, info.getTitle(), info.getSummary(),
                        info.getTargetUrl(), "", R.drawable.ic_launcher);
                break;
            default:
                break;
        }
    }

    /**
     * 分享到微信朋友圈.
     *
     * @param activity 上下文.
     * @param info     分享信息.
     * @param type     分享类型.
     */
    private static void shareWeChatTimeline(Activity activity,
                                            ShareInfo info, String type) {
        WeChatHelper helper = new WeChatHelper(activity,
                WX_APP_ID);
        switch (type) {
            case "share_txt":
                break;
            case "share_web":
                shareWebToWeChat(1, activity, info);
                break;
            case "share_app":
                helper.share(1, info.getTitle(),
                        info.getSummary(), info.getTargetUrl(),
                        "", R.drawable.ic_launcher);
                break;
            default:
                break;
        }
    }

    /**
     * 分享到QQ.
     *
     * @param activity 上下文.
     * @param info     分享信息.
     * @param type     分享类型.
     */
    private static void shareByQQ(Activity activity, ShareInfo info, String type) {
        QQHelper qqHelper = new QQHelper(activity, QQ_APP_ID);
        // The item's own image URL wins; otherwise the APP_SHARE_IMAGE_URL property is used, and
        // both QQ branches receive the result.
        String imageUrl = "";
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            imageUrl = info.getImageUrl();
        } else {
            imageUrl = ConfigManager.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        switch (type) {
            case "share_txt":
                break;
            case "share_web":
                shareQQWebPage(activity, info, imageUrl);
                break;
            case "share_app":
                // The shared Tencent instance is created here only when absent, using this class's
                // QQ_APP_ID, before qqHelper.share runs.
                if (QQHelper.tencent == null) {
                    if (QQHelper.tencent == null) {
                        QQHelper.tencent = Tencent.createInstance(QQ_APP_ID, activity);
                    }
                }
                // The app name comes from resources, and the last argument is passed as null.
                qqHelper.share(
                        info.getTitle(),
                        info.getSummary(), info.getTargetUrl(),
                        imageUrl,
                        activity.getResources().getString(R.string.app_name), null);
                break;
            default:
                break;
        }
    }

    /**
     * 分享QQ网页.
     *
     * @param activity 上下文.
     * @param info     分享信息.
     * @param imageUrl 图片地址.
     */
    private static void shareQQWebPage(Activity activity, ShareInfo info, String imageUrl) {
        // This branch replaces QQHelper.tencent on every call, and builds it from QQHelper.appId
        // rather than QQ_APP_ID.
        QQHelper.tencent = Tencent.createInstance(QQHelper.appId, activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString(
                "title", info.getTitle());
        params.putString(
                "summary", info.getSummary());
        params.putString(
                "targetUrl", info.getTargetUrl());
        // 设置分享图片的URL
        params.putString("imageUrl",
                imageUrl);
        params.putString(
                "appName", activity.getResources().getString(
                        R.string.app_name));
        params.putInt("cflag", 2);
        // The listener's onComplete body is empty, so the share result is not acted on here.
        QQHelper.tencent.shareToQQ(activity, params,
                new QQUiListener() {
                    @Override
                    protected void onComplete(JSONObject response) {
                    }
                });
    }
}
