/*
 * Opens a web page whose address comes from the "url" intent extra and adds an optional title-bar
 * button for phoning customer service. The button appears only when the "isComPare" extra is
 * exactly "1", as ShoppingMainWebActivity sets for class comparison. A missing, empty or any other
 * value hides it. onSetView uses titleBar12, so createTitleBar must have run before it.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBarIcon;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;

/**
 * 购物相关网页页面
 */
public class ShoppingaboutWebActivity extends X5JSWebActivity {
    private TitleBarIcon titleBar12;
    String url = "";
    String isCompare = "";

    @Override
    protected String webUrl() {
        // Reads the extra again on every call and passes it through formatUrl.
        url = getIntent().getStringExtra("url");
        return WebUrlHelper.formatUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public ActivityTitleBar createTitleBar() {
        // Kept in a field so onSetView can reach the right button.
        titleBar12 = new TitleBarIcon(this);
        return titleBar12;


    }

    @Override
    protected void onSetView() {

        isCompare = getIntent().getStringExtra("isComPare");
        // Null or empty returns early. The check below handles every other value that is not "1".
        if(isCompare == null || isCompare.length()== 0){

            titleBar12.getRightButton().setVisibility(View.GONE);
            return;
        }

        if (!"1".equals(isCompare)) {
            titleBar12.getRightButton().setVisibility(View.GONE);

        } else {

            titleBar12.getRightButton().setVisibility(View.VISIBLE);
            try {
                // A failure to set the drawable is logged, and the button stays visible with its
                // listener attached.
                titleBar12.getRightButton().setBackground(ContextCompat.getDrawable(ShoppingaboutWebActivity.this, R.drawable.navigationbar_phone_selector));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleBar12.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    final ExitConfirmDialog dialog = new ExitConfirmDialog(ShoppingaboutWebActivity.this);
                    dialog.show();
                    ExitConfirmDialog.ExitConfirmView dialogView = dialog.getView();
                    // The same string resource supplies the tel: URI below, so the number shown
                    // always matches the number dialled.
                    dialogView.messageText.setText("咨询网校客服，拨打" + getResources().getString(R.string.customer_phone_num2));
                    dialogView.exitText.setText("确定");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            dialog.dismiss();
                            // ACTION_DIAL opens the dialer with the number; it needs no
                            // CALL_PHONE permission, which the app doesn't hold.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + getResources().getString(R.string.customer_phone_num2));
                            intent.setData(data);
                            startActivity(intent);

                        }
                    });

                }
            });

        }
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String jsFunction() {
        // Matches the bridge name used in ShoppingMainWebActivity, so page scripts use one global
        // name in both screens.
        return "JavaScriptInterface";
    }

    //长按图片的逻辑
    @Override
    protected void imageLongClick() {
    }

    //添加js接口的逻辑
    @Override
    protected void setJSFunction() {
        // Assigns the jsInterface field inherited from X5JSWebActivity.
        jsInterface = new ShareBridge() {
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String str) {

            }
        };
    }


}
