/*
 * Shows one news item, passed in the "inforBean" extra, as a web page in an X5 web view, with
 * buttons to collect and share it. loadData installs a JavaScript bridge, signs the URL when it
 * points at one fixed page, loads it, and asks the server whether the item is already collected.
 * isCollected and the collect button text are kept in step by the query callback, the add and
 * cancel callbacks, and the login and logout events received through EventBus. Registration
 * happens in initContentView and is undone in onDestroy.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarWeb;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.entity.gson.IsCollection;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.login.model.LoginEvent;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TextUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.analytics.WebEventProxy;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class InfoH5DetailNewAcitivty<S> extends BaseModelActivity implements View.OnClickListener {
   private X5ProgressWebView webView;
   private NewsEntity newsBean;
   private TextView collectButton;
   private TextView shareButton;
   /**
    * Three requests check, add and remove this item's collection; each is built on first use and
    * then reused.
    */
   private HomeRequest collectionQuery;
   private HomeRequest addCollectionQuery;
   private HomeRequest cancelCollectionQuery;
   /**
    * Mirrors the server's answer and decides whether a tap on the collect button adds or cancels.
    */
   private boolean isCollected;

   protected void initContentView() {
      this.setContentView(R.layout.infoh5_detail_new_activity);
      // Registers for the "login_success" and "loginOut" tags handled below.
      EventBus.getDefault().register(this);
   }

   protected void findViews() {
      this.webView = (X5ProgressWebView)this.findViewById(R.id.x5_progress_webview);
      this.collectButton = (TextView)this.findViewById(R.id.tv_fav);
      this.shareButton = (TextView)this.findViewById(R.id.tv_share);
   }

   protected void setListeners() {
      this.collectButton.setOnClickListener(this);
      this.shareButton.setOnClickListener(this);
      this.baseTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // The title bar back button behaves like the system back key.
            InfoH5DetailNewAcitivty.this.goBackOrFinish();
         }
      });
   }

   /**
    * Steps back through the page history first, and finishes only when there is nothing to go back
    * to.
    */
   private void goBackOrFinish() {
      if(this.webView.x5WebView.canGoBack()) {
         this.webView.x5WebView.goBack();
      } else {
         this.finish();
      }

   }

   protected void initData() {
      this.newsBean = (NewsEntity)this.getIntent().getSerializableExtra("inforBean");
   }

   public ActivityTitleBar createTitleBar() {
      TitleBarWeb titleBar = new TitleBarWeb(this);
      // An empty or missing "title" extra falls back to a fixed caption.
      String title = this.getIntent().getStringExtra("title");
      if(!StringUtil.isEmpty(title)) {
         titleBar.setTitle(title);
      } else {
         titleBar.setTitle("资讯详情");
      }

      titleBar.getRightButton().setVisibility(8);
      // Unlike back, the close button leaves at once, regardless of page history.
      titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ViewClickTracker.onClick(v);
            InfoH5DetailNewAcitivty.this.finish();
         }
      });
      titleBar.getRightButton().setBackground(null);
      return titleBar;
   }

   public void onBackPressed() {
      this.goBackOrFinish();
   }

   protected void loadData() {
      // Added before loadUrl so the page's script can reach AndroidJS as "JavaScriptInterface"
      // from its first load.
      this.webView.x5WebView.addJavascriptInterface(new InfoH5DetailNewAcitivty.AndroidJS(), "JavaScriptInterface");
      String url = this.newsBean.getUrl();
      // Only a URL containing the "courseapi" config property plus this path gets the signed query
      // string; any other URL loads as given.
      if(url.contains(ConfigManager.getInstance().getConfig().getProperty("courseapi") + "/mobilewap/wap/school/doubleDan/activity.shtm")) {
         url = url + this.buildQueryParams();
      }

      this.webView.x5WebView.loadUrl(WebUrlHelper.formatUrl(url));
      this.loadCollectionState();
   }

   /**
    * Opens cls when AppState.isSyncing() is true, otherwise the account login, and finishes this
    * page in both cases.
    */
   private void openPageOrLogin(Class<?> cls) {
      if(AppState.isSyncing()) {
         Intent intent = new Intent(this, cls);
         // "from" tells the opened page where it was launched from.
         intent.putExtra("from", "homeRecommentFragment");
         this.startActivity(intent);
      } else {
         LoginHelper.launchAccountLogin(this);
      }

      this.finish();
   }

   private void loadCollectionState() {
      // Skipped when AppState.isSyncing() is false, so the button keeps its layout text until a
      // login event reloads it.
      if(this.newsBean != null && AppState.isSyncing()) {
         if(this.collectionQuery == null) {
            this.collectionQuery = new HomeRequest(ApiRequestType.GET_IS_COLLECTION_NEWS, new ResponseCallback() {
               public void onResult(ApiResponse response) {
                  if(response.isSuccess()) {
                     List news = response.getResult();
                     if(news != null && news.size() > 0) {
                        IsCollection isCollection = (IsCollection)news.get(0);
                        if(isCollection != null) {
                           // "0" means not collected; any other value, including null, counts as
                           // collected.
                           if("0".equals(isCollection.getIsCollection())) {
                              isCollected = false;
                              collectButton.setText("收藏资讯");
                           } else {
                              isCollected = true;
                              collectButton.setText("取消收藏");
                           }
                        }
                     }
                  }

               }
            });
         }

         // The params are set on each call because the request object is reused.
         this.collectionQuery.getParams().addParam("flag", this.newsBean.getFlag());
         this.collectionQuery.getParams().addParam("newsID", this.newsBean.getNewsID());
         this.collectionQuery.execute();
      }

   }

   public void onClick(View view) {
      ViewClickTracker.onClick(view);
      switch(view.getId()) {
      case R.id.tv_fav:
         if(this.newsBean != null) {
            // isCollected picks the action, so a tap before the state query answers acts as if the
            // item is not collected.
            if(this.isCollected) {
               this.cancelCollection();
            } else {
               this.addCollection();
            }
         }
         break;
      case R.id.tv_share:
         this.shareNews();
      }

   }

   private void shareNews() {
      // Shares the item's own URL, without the signed query that loadData may add.
      if(this.newsBean != null) {
         ShareInfo shareInfo = new ShareInfo();
         shareInfo.setTitle(this.newsBean.getTitle());
         shareInfo.setDescription("资讯");
         shareInfo.setUrl(this.newsBean.getUrl());
         ShareHelper.showSharePopup(this, shareInfo, "share_web");
      }

   }

   private void cancelCollection() {
      if(AppState.isSyncing()) {
         if(this.cancelCollectionQuery == null) {
            // The trailing 1 is passed to HomeRequest as given; the add request passes the same
            // value.
            this.cancelCollectionQuery = new HomeRequest(ApiRequestType.CANCEL_COLLECTION_NEWS, new ResponseCallback() {
               public void onResult(ApiResponse respomse) {
                  if(respomse.isSuccess()) {
                     isCollected = false;
                     collectButton.setText("收藏资讯");
                     ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "取消收藏成功");
                  } else {
                     ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "取消收藏失败");
                  }

               }
            }, 1);
         }

         this.cancelCollectionQuery.getParams().addParam("flag", this.newsBean.getFlag());
         this.cancelCollectionQuery.getParams().addParam("newsID", this.newsBean.getNewsID());
         this.cancelCollectionQuery.execute();
      } else {
         // If AppState.isSyncing() is false, the tap opens the account login instead; the login
         // event then reloads the state.
         LoginHelper.launchAccountLogin(this);
      }

   }

   private void addCollection() {
      if(AppState.isSyncing()) {
         if(this.addCollectionQuery == null) {
            this.addCollectionQuery = new HomeRequest(ApiRequestType.ADD_COLLECTION_NEWS, new ResponseCallback() {
               public void onResult(ApiResponse response) {
                  if(response.isSuccess()) {
                     isCollected = true;
                     collectButton.setText("取消收藏");
                     ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "收藏成功");
                  } else {
                     ToastUtil.showToast(InfoH5DetailNewAcitivty.this, "收藏失败");
                  }

               }
            }, 1);
         }

         this.addCollectionQuery.getParams().addParam("flag", this.newsBean.getFlag());
         this.addCollectionQuery.getParams().addParam("newsID", this.newsBean.getNewsID());
         // Unlike cancel, adding also sends the item's time, title, URL and user.
         this.addCollectionQuery.getParams().addParam("newsTime", this.newsBean.getNewsTime());
         this.addCollectionQuery.getParams().addParam("newsTitle", this.newsBean.getTitle());
         this.addCollectionQuery.getParams().addParam("newsUrl", this.newsBean.getUrl());
         this.addCollectionQuery.getParams().addParam("newsUser", this.newsBean.getNewsUser());
         this.addCollectionQuery.execute();
      } else {
         LoginHelper.launchAccountLogin(this);
      }

   }

   /**
    * Runs after login and queries the state again, since it may differ for the account now logged
    * in.
    */
   @Subscriber(
      tag = "login_success"
   )
   public void onEventMainThread(LoginEvent loginEvent) {
      this.loadCollectionState();
   }

   /**
    * On logout the item is shown as not collected, without a request.
    */
   @Subscriber(
      tag = "loginOut"
   )
   private void update(String event) {
      this.isCollected = false;
      // collectButton is null until findViews has run.
      if(this.collectButton != null) {
         this.collectButton.setText("收藏资讯");
      }

   }

   protected void onDestroy() {
      // Unregisters so events after destruction no longer reach this instance, then hides and
      // destroys the web view.
      super.onDestroy();
      EventBus.getDefault().unregister(this);
      if(this.webView != null && this.webView.x5WebView != null) {
         this.webView.x5WebView.setVisibility(8);
         this.webView.x5WebView.destroy();
      }

   }

   /**
    * The methods here are called from the page's JavaScript.
    */
   class AndroidJS extends ShareBridge {
      @JavascriptInterface
      public void jumpMyTask() {
         // Opens MyTaskActivity when synced, otherwise the login, and closes this page.
         InfoH5DetailNewAcitivty.this.openPageOrLogin(MyTaskActivity.class);
      }

      @JavascriptInterface
      public void goToCustomerService() {
         WebEventProxy.logOpenCustom(InfoH5DetailNewAcitivty.this.context);
      }
   }

   /**
    * Builds the query string added to the special page URL: it starts with "?" and carries ltime,
    * pkey, platformSource=1, time, userID and version, in that order.
    */
   public String buildQueryParams() {
      // The value of AppState.getServerUrl() is sent as userID; an empty value is replaced by
      // "-1".
      String userID = AppState.getServerUrl();
      if(TextUtil.isEmpty(userID)) {
         userID = "-1";
      }

      Date date = new Date();
      String nowDate = DateUtil.formatDate(date);
      String lastTime = AppPreferences.getInstance().getLastTime();
      String version = DeviceUtil.getVersionName(BaseApplication.appContext);
      String serverSecretKey = ConfigManager.getInstance().getConfig().getProperty("PERSONAL_KEY3");
      // pkey is the MD5 of userID, the app key, "1", the version name, the formatted date, the
      // stored sign key and the PERSONAL_KEY3 config value, joined in that order.
      String pSign = userID + FrameworkHolder.getAppKey() + "1" + version + nowDate + AppPreferences.getInstance().getSignKey() + serverSecretKey;
      pSign = Md5Util.getMD5(pSign);
      StringBuffer sb = new StringBuffer();
      sb.append("?");
      sb.append("ltime=" + lastTime);
      sb.append("&");
      sb.append("pkey=" + pSign);
      sb.append("&");
      sb.append("platformSource=1");
      sb.append("&");
      sb.append("time=" + nowDate);
      sb.append("&");
      sb.append("userID=" + userID);
      sb.append("&");
      sb.append("version=" + version);
      return sb.toString();
   }
}
