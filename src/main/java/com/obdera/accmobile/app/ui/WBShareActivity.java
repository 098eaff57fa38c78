package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.WeiboAuthHelper;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.framework.util.ConfigManager;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.e_2;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.i;
import com.sina.weibo.sdk.api.share.m;
import com.sina.weibo.sdk.e.k;

/**
 * 描述:微博分享页面.
 * 传参:分享内容(shareMessage)、分享类型（key_share_type）
 */


public class WBShareActivity extends Activity implements e_2.a_2 {

    private f shareApi = null;

    private ShareInfo shareMessage;
    private int shareType = 1;

    private String appId, redirectUrl, scope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareMessage = (ShareInfo) getIntent().getSerializableExtra("shareMessage");
        shareType = getIntent().getIntExtra("key_share_type", 1);

        appId = ConfigManager.getInstance().getProperties().getProperty("wbappid");
        redirectUrl = ConfigManager.getInstance().getProperties().getProperty("wb_redirect_url");
        scope = ConfigManager.getInstance().getProperties().getProperty("wb_scope");

        shareApi = m.a(this, appId);
        shareApi.a();
        // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
        // 需要在这里接收微博客户端返回的数据。
        shareApi.a(getIntent(), this);

        sendShare(shareMessage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareApi.a(intent, this);
    }

    private void sendShare(ShareInfo shareInfo) {
        sendWebpageShare(shareInfo);
    }


    private void sendWebpageShare(ShareInfo shareInfo) {
        // 1. 初始化微博的分享消息
        com.sina.weibo.sdk.api.b_2 webpageObject = new com.sina.weibo.sdk.api.b_2();
        webpageObject.c = buildWebpageObject(shareInfo);

        // 2. 初始化从第三方到微博的消息请求
        i request = new i();
        // 用transaction唯一标识一个请求。
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = webpageObject;

        // 3. 发送请求消息到微博，唤起微博分享界面
        com.sina.weibo.sdk.a.a_2 authInfo = new com.sina.weibo.sdk.a.a_2(this, appId, redirectUrl, scope);

        com.sina.weibo.sdk.a.b_2 accessToken = WeiboAuthHelper.getAuth(getApplicationContext());

        String token = "";
        if (accessToken != null) {
            token = accessToken.c();
        }
        shareApi.a(this, request, authInfo, token, new com.sina.weibo.sdk.a.c_2() {

            @Override
            public void a(Bundle bundle) {
                com.sina.weibo.sdk.a.b_2 newToken = com.sina.weibo.sdk.a.b_2.a(bundle);
                WeiboAuthHelper.saveAuth(WBShareActivity.this.getApplicationContext(), newToken);
            }

            @Override
            public void a() {

            }

            @Override
            public void a(com.sina.weibo.sdk.c.c_2 h) {
            }
        });

    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject(ShareInfo shareInfo) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = k.a();
        mediaObject.d = shareInfo.getTitle();
        mediaObject.e = shareInfo.getDescription();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        mediaObject.a(bmp);
        mediaObject.a = shareInfo.getUrl();
        mediaObject.g = "";
        return mediaObject;
    }

    @Override
    public void a(com.sina.weibo.sdk.api.share.c_2 baseResponse) {
        if (baseResponse != null) {
            switch (baseResponse.b) {
                case 0:
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

        this.finish();
    }
}
