/*
 * Hosts the computer-based mock exam in a WebView. On creation it builds a signed login address
 * from the course passed in, sets up the JavaScript bridges and loads the wrapped address. A page
 * can call exam.close(), which posts message 1 to a main-thread Handler that finishes the
 * activity. Links stay inside the WebView, and Back asks for confirmation while the WebView has
 * history.
 */
package com.obdera.accmobile.exam.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class ExamWebActivity extends Activity {
	private WebView webView;
	/**
	 * Replaced in buildLoginUrl before any page is loaded.
	 */
	private String loginUrl = ConfigManager.getInstance().getString("courseapi") + "/mobilewap/wap/moniexam/login/loginExam.shtm?userID=YOUR_USER_ID&flag=&eduSubjectID=149&pkey=YOUR_PKEY";
	private Context context;
	private final int closeMessageWhat = 1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case closeMessageWhat:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 拼接带签名的机考登录地址
	 */
	@SuppressLint("SimpleDateFormat")
	private void buildLoginUrl() {
		Intent intent = getIntent();
		// Requires a CourseItem in the "cware" extra; its course id is sent as eduSubjectID.
		CourseItem courseItem = (CourseItem) intent.getSerializableExtra("cware");
		String courseId = courseItem.getCourseId();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");	
		Date currentTime = new Date();		
		String time = formatter.format(currentTime);
		String privateKey = AppPreferences.getInstance().getPrivateKey();
		String version = AppInfoUtil.getPackageInfo(this).versionName;
		String userId = AppState.getUserId();
		// The signature input joins, in this order, the user id, the course id, the literal
		// platform source 1, the app version name, the formatted time and the stored private key;
		// it is hashed with MD5 into pkey. Every value except the private key also appears in the
		// query.
		String preSignedString = userId + courseId + "1" + version + time + privateKey; 
		String pkey = Md5Util.encode(preSignedString);
		
		// A random long is appended as the random parameter and is not part of the signature.
		long random = new Random().nextLong();
		String randomStr = String.valueOf(random);
		loginUrl = ConfigManager.getInstance().getString("courseapi") + "/mobilewap/wap/moniexam/login/loginExam.shtm?userID="+userId+"&time="+time+"&eduSubjectID="+courseId+"&version="+version+"&platformSource=1&pkey="+pkey+"&random="+randomStr;
		Logger.debug("request", this.loginUrl);		
	}
	
	private void initWebView() {
        webView = (WebView) findViewById(R.id.exam_web_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);	// 使用JavaScript方法
        ExamJsBridge jsBridage = new ExamJsBridge();
        // The exam bridge is exposed to pages as exam, and a share bridge as JavaScriptInterface.
        webView.addJavascriptInterface(jsBridage, "exam");
        webView.addJavascriptInterface(new ShareBridge(), "JavaScriptInterface");
	}
	
	private void initWebClients() {
		 webView.setWebViewClient(new WebViewClient(){
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	view.loadUrl(WebUrlHelper.wrapUrl(url));
	                ExamJsBridge jsBridage = new ExamJsBridge();
	                webView.addJavascriptInterface(jsBridage, "exam");
	                return true;
	            }
	        });
	        webView.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public void onProgressChanged(WebView view, int newProgress) {
	                super.onProgressChanged(view, newProgress);
	            }

	        });
	        webView.setWebViewClient(new ExamWebViewClient());
	}
	
	
	private void initEmpty(){
	}
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_exam_web);
	        context = this;
	        buildLoginUrl();
	        initWebView();
	        initWebClients();
	        initEmpty();
	        // Spaces are percent-encoded before wrapping, because the formatted time contains one.
	        webView.loadUrl(WebUrlHelper.wrapUrl(loginUrl.replace(" ", "%20")));
	    }

	    /**
		 * 监听Back键
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// When the page has history, Back opens a confirm dialog and the key is consumed;
			// confirming finishes the activity instead of going back a page. With no history the
			// default handling runs.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
	            if (webView.canGoBack()) {
					new AlertDialog.Builder(this)
							.setMessage("确认退出机考系统？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											ViewClickTracker.onClick(this, dialogInterface, i);
											ExamWebActivity.this.finish();
										}
									})
							.setNegativeButton("取消", null).show();
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public void onResume() {
			super.onResume();
		}

	    /**
	     * Keeps every link inside this WebView, loading each one only after WebUrlHelper wraps it.
	     */
	    class ExamWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(WebUrlHelper.wrapUrl(url));
	            return true;
	        }
	    }
	    
	    class ExamJsBridge extends ShareBridge {
			@JavascriptInterface
	        public void close() {
	            // JavaScript calls arrive off the main thread, so close posts to the handler
	            // instead of finishing directly; 1 matches closeMessageWhat.
	            handler.sendEmptyMessage(1);
	        }
	    }
}
