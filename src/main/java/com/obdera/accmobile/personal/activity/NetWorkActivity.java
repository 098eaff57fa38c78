/*
 * Shows a network-check screen that reports this device's view of two fixed host names. On
 * loadData it configures a WebView and starts a background thread that resolves both names to IP
 * addresses. When the lookup ends, whether it succeeded or not, the thread posts a message to
 * urlHandler. urlHandler then builds a signed log-request URL from the addresses and loads it into
 * the WebView. The WebViewClient shows a frame-animated loading image while each page loads and
 * sends video and .zip links to other activities. portalIp and memberIp are written by the worker
 * thread and read by buildLogUrl, which runs only after that thread posts its message.
 */
package com.obdera.accmobile.personal.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NetWorkActivity extends BaseModelActivity {

    private WebView webView;
    private ImageView loadingImage;
    private String portalIp = "";
    private String memberIp = "";

    /**
     * Created with no Looper argument while the activity's fields are set up, so handleMessage
     * runs on that thread. The message content is ignored: any message triggers one load of the
     * log URL.
     */
    private Handler urlHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            webView.loadUrl(WebUrlHelper.processUrl(buildLogUrl()));
        }
    };

    private WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("news load finish", url);
            hideLoading2();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("news is loading", url);
            showLoading2();
        }

        // Every URL passes through here and true is always returned, so the WebView never follows
        // a link by itself. Ordinary pages are reloaded through WebUrlHelper.processUrl. Matching
        // is by substring anywhere in the URL, so a query string containing ".mp4" also counts as
        // a video.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
                    || url.indexOf(".flv") != -1) { // 判断是否是视频
                // The MIME type comes from the URL's file extension, so an external player can be
                // chosen for it. If no activity can handle it, the exception is only printed and
                // the page stays as it was.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                if (url.indexOf(".zip") != -1) { // 判断是否是压缩文件
                    Intent down = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(down);
                } else {
                    view.loadUrl(WebUrlHelper.processUrl(url));
                }
            }
            return true;
        }

    };
    private WebChromeClient chromeClient = new WebChromeClient() {};

    /*
     * 多线程解析
     */

    private void resolveHosts() {
        // InetAddress.getByName blocks on a network lookup, and Android does not allow network
        // access on the main thread, so the lookup runs on its own thread.
        new Thread() {
            public void run() {
                try {
                    InetAddress portalInet = InetAddress
                            .getByName("portal.example");
                    InetAddress memberInet = InetAddress
                            .getByName("member.example");
                    // Both fields are assigned only after both lookups return. If either lookup
                    // throws, both fields keep their empty initial value.
                    portalIp = portalInet.getHostAddress();
                    memberIp = memberInet.getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after a failure as well, so the log URL is always loaded, possibly with
                // empty addresses.
                urlHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /*
     * 生成接口地址
     */
    private String buildLogUrl() {
        // The key itself is never sent, only pkey, which is Md5Util.encode over "1" + time + data
        // + key. Those are the platformSource value, the sent fields in that order and the
        // configured PERSONAL_KEY. Changing any of these values or their order changes the digest.
        Map<String, String> paramsMap = new HashMap<String, String>();
        String time = DateUtil.formatDate(new Date());
        String key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");
        // The colons are full-width characters and are part of the hashed text. If both lookups
        // failed, data is "portal： member：".
        String data = "portal：" + portalIp + " member：" + memberIp;
        String pkey = Md5Util.encode("1" + time + data + key);
        paramsMap.put("pkey", pkey);
        paramsMap.put("time", time);
        paramsMap.put("platformSource", "1");
        paramsMap.put("data", data);
        return StringUtil.buildUrl("http://member.example/mobile/api/log.shtm", paramsMap);
    }

    /**
     * 显示加载状态的方法
     */
    private void showLoading2() {
        loadingImage.setVisibility(View.VISIBLE);

        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException. Starting the animation is posted to the view's queue, so it
        // runs after this visibility change has been handled.
        final AnimationDrawable frameAnim = (AnimationDrawable) loadingImage
                .getDrawable();
        loadingImage.post(new Runnable() {
            public void run() {
                frameAnim.start();
            }
        });
    }

    /**
     * 隐藏加载状态的方法
     */
    private void hideLoading2() {
        loadingImage.setVisibility(View.GONE);
        // Stopping uses the same drawable that showLoading2 started, so the image is hidden and
        // the animation is stopped together.
        final AnimationDrawable frameAnim = (AnimationDrawable) loadingImage
                .getDrawable();
        frameAnim.stop();
    }

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.network_detail);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.network_web);
        loadingImage = (ImageView) findViewById(R.id.loading_bar);
        titleBar.getTitleView().setText("检测网络");
        titleBar.getRightView().setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                finish();
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    /**
     * JavaScript and both clients are set after the lookup thread starts. This still works because
     * urlHandler delivers the first load on the thread that created the activity, so the settings
     * are in place before it when loadData runs on that thread.
     */
    @Override
    protected void loadData() {
        resolveHosts();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
    }

}
