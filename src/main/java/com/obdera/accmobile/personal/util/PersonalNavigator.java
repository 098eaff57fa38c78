package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;

import org.simple.eventbus.EventBus;

/**
 * 个人中心和购物相关页面的跳转，以及购物车数目角标的显示
 */
public class PersonalNavigator {

    public static void openLogin(Context context) {
        LoginHelper.launchAccountLogin(context);
    }

    public static void navigateToLogin(Context context) {
        openLogin(context);
    }

    public static void openCart(Context context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }

    /** 选课中心 */
    public static void openShoppingMart(Context context) {
        context.startActivity(new Intent(context, ShoppingMainWebActivity.class));
    }

    /**
     * 打开某专业、某科目的选课页
     */
    public static void openShopping(Context context, String majorId, String eduSubjectId) {
        Intent intent = new Intent(context, ShoppingMainWebActivity.class);
        intent.putExtra("majorId", majorId);
        intent.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(intent);
    }

    public static void openBuyCourse(Context context, String majorId, String eduSubjectId) {
        openShopping(context, majorId, eduSubjectId);
    }

    public static void openBuyPage(Context context, String majorId, String eduSubjectId) {
        openShopping(context, majorId, eduSubjectId);
    }

    public static void openShop(Context context, String majorId, String eduSubjectId) {
        openShopping(context, majorId, eduSubjectId);
    }

    /**
     * 购物车中更换班次：from 为 shoppingcart 时选课页带上已选课程
     */
    public static void openChangeSubject(Context context, String eduSubjectId, String majorId, String from, String courseIds) {
        Intent intent = new Intent(context, ShoppingMainWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("courseIDs", courseIds);
        intent.putExtra("majorId", majorId);
        intent.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(intent);
    }

    public static void openPersonalPage(Context context, String uid) {
        Intent intent = new Intent(context, MyInfoMainActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void openUserHome(Context context, String uid) {
        openPersonalPage(context, uid);
    }

    public static void openUserSpace(Context context, String uid) {
        openPersonalPage(context, uid);
    }

    /** 加入购物车成功：提示并刷新各处的购物车数目 */
    public static void onAddCartSuccess(Context context) {
        Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(1, "updateCount");
    }

    /** 在角标上显示本地保存的购物车数目，没有或为 0 时隐藏 */
    public static void showCartCount(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        String count = AppPreferences.getInstance().getCartCount();
        int number = 0;
        try {
            number = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // 没有数目
        }
        TextView textView = (TextView) view;
        if (number > 0) {
            textView.setText(number > 99 ? "99+" : String.valueOf(number));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void updateCartCount(View view) {
        showCartCount(view);
    }

    public static void refreshCartCount(View view) {
        showCartCount(view);
    }

    public static void updateBadge(View view) {
        showCartCount(view);
    }

    public static void updateSelectNum(View view) {
        showCartCount(view);
    }

    public static void updateCount(View view) {
        showCartCount(view);
    }

    /** 标题栏中的购物车角标 */
    public static void applyTitleBarStyle(View header) {
        if (header != null) {
            showCartCount(header.findViewById(R.id.select_num));
        }
    }
}
