/*
 * Receives share requests from web pages through a JavaScript interface and shows the native share
 * popup for them. share parses the JSON string, copies url, icon, title and content from its
 * nested share object into a ShareInfo, and passes it to ShareHelper with the tag share_web. The
 * popup is shown on the activity that PageTracker holds as current, and nothing happens when there
 * is none. Malformed JSON is caught and only printed.
 */
package com.obdera.accmobile.app.base.bridge;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.PageTracker;
import com.obdera.accmobile.app.analytics.ShareHelper;
import com.obdera.accmobile.app.entity.ShareInfo;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.web.support.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页分享的 JS 桥接
 */
public class ShareBridge implements JsBridge {


    @JavascriptInterface
    public void share(String json) {
        // Rejects empty or non-object input before parsing; a string that starts with { can still
        // fail to parse and ends in the catch below.
        if (TextUtils.isEmpty(json) || !json.startsWith("{")) {
            return;
        }
        try {
            JSONObject originalObject = new JSONObject(json);
            JSONObject shareObjectt = originalObject.optJSONObject("share");
            if (shareObjectt != null){
                ShareInfo shareInfo =  new ShareInfo();
                // optString returns its default instead of null for missing keys, so each field is
                // set even when the page omits it.
                String sharUrl = shareObjectt.optString("url");
                String shareIcon = shareObjectt.optString("icon");
                String shareTitle = shareObjectt.optString("title");
                String shareContent = shareObjectt.optString("content");
                shareInfo.setUrl(sharUrl);
                shareInfo.setIcon(shareIcon);
                shareInfo.setTitle(shareTitle);
                shareInfo.setContent(shareContent);
                if (ModelApplication.getInstance() instanceof ModelApplication) {
                    Activity activity = PageTracker.currentActivity;
                    if (activity!= null) {
                        // Activity.isDestroyed exists only from API 17, so older devices skip the
                        // destroyed check and show the popup directly.
                        if (Build.VERSION.SDK_INT >= 17) {
                            if (!activity.isDestroyed()) {
                                ShareHelper.showSharePopup(activity, shareInfo, "share_web");
                            }
                        }else{
                            ShareHelper.showSharePopup(activity, shareInfo, "share_web");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
