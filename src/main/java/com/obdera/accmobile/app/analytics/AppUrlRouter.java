/*
 * Maps requests from web pages onto native screens. handleAppUrl turns a short command string into
 * either an Activity launch or a login prompt. openPage forwards a page's URL, title, forum id and
 * note id to a forum screen, which it picks by the page title. Both are WebEventHandler callbacks
 * that start the chosen Activity from the given context, and neither keeps state between calls.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.activities.ForumActivity;
import com.obdera.accmobile.home.activities.ForumBankActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.login.ui.RegisterActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.web.entity.WebPageInfo;
import com.obdera.web.handler.WebEventHandler;

public class AppUrlRouter implements WebEventHandler {

    @Override
    public void handleAppUrl(Context context, String appUrl) {
        // intent stays null for branches that start login through LoginHelper themselves and for
        // unmatched commands, so the null check at the end skips startActivity for them.
        Intent intent = null;
        switch (appUrl) {
            case "login":
                LoginHelper.launchAccountLogin(context);
                break;
            case "register":
                intent = new Intent(context, RegisterActivity.class);
                break;
            case "shopCart":
                // The cart opens only when AppState.isSyncing() is true; otherwise account login
                // is launched instead. The analytics event records the calling context's class
                // name as the entry point.
                if (AppState.isSyncing()) {
                    intent = new Intent(context, ShoppingCartActivity.class);
                    if (context != null) {
                        ZhugeTracker.trackEventWithProperty("进入-购物车页面", "跳转入口", context.getClass().getName());
                    }
                } else {
                    LoginHelper.launchAccountLogin(context);
                }
                break;
            case "open_cus":
                intent = new Intent(context, ChatWebActivity.class);
                break;
            // "open_cus" and "Online" lead to the same screen, ChatWebActivity.
            case "Online":
                intent = new Intent(context, ChatWebActivity.class);
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void openPage(Context context, WebPageInfo info) {
        // ForumActivity is the default, so a title matching neither string still opens the forum
        // screen; only the post-detail title picks ForumBankActivity.
        Intent intent = new Intent(context, ForumActivity.class);
        if (TextUtils.equals("论坛", info.getTitle())) {
            intent = new Intent(context, ForumActivity.class);
        } else if (TextUtils.equals("帖子详情", info.getTitle())) {
            intent = new Intent(context, ForumBankActivity.class);
        }
        // The same four extras are attached whichever Activity was picked.
        intent.putExtra("url", info.getUrl());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("forumId", info.getForumId());
        intent.putExtra("noteId", info.getNoteId());
        context.startActivity(intent);
    }
}
