package com.obdera.accmobile.ebook.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.manager.EbookInitializer;
import com.obdera.accmobile.ebook.ui.MyBookShelfActivity;
import com.obdera.accmobile.ebook.utils.EbookDirectory;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.scan.event.ScanEvent;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * What the e-book screens share: opening the shelf, cart and login, loading covers, tips and a
 * waiting dialog, the book files, and putting products in the cart (after which
 * "joinSucssce" is posted).
 */
public class ActivityTransition<S> {

    private static ProgressDialog dialog;
    private final Context context;

    public ActivityTransition(Context context) {
        this.context = context;
    }

    /** Sends the products to the cart; subjectId is the exam subject they are bought for. */
    public void joinShoppingCar(HashMap<String, JsonBean> products, Context context, String subjectId, int type) {
        Properties properties = ConfigManager.getInstance().getProperties();
        String url = properties.getProperty("mobileapi", "") + properties.getProperty("EBOOK_JOIN_CART", "");
        Map<String, String> params = new HashMap<>();
        String uid = AppState.getUid();
        params.put("userID", uid == null ? "" : uid);
        params.put("eduSubjectID", subjectId == null ? "" : subjectId);
        params.put("productList", new Gson().toJson(new ArrayList<>(products.values())));
        params.put("type", String.valueOf(type));
        params.put("platformSource", "1");
        start(context);
        HttpSender.send(HttpSender.POST, url, params, new HttpSender.Handler<Boolean>() {
            @Override
            public Boolean parse(String body) throws Exception {
                return new JSONObject(body).optInt("code") == 1;
            }

            @Override
            public void onResult(Boolean ok) {
                finish();
                if (ok) {
                    showToast(ActivityTransition.this.context, "加入购物车成功");
                    EventBus.getDefault().post(1, "joinSucssce");
                } else {
                    showToast(ActivityTransition.this.context, "加入购物车失败");
                }
            }

            @Override
            public void onError(String message) {
                finish();
                showToast(ActivityTransition.this.context, "加入购物车失败");
            }
        });
    }

    public void addToCart(HashMap<String, JsonBean> products, Activity activity, String subjectId, int type) {
        joinShoppingCar(products, activity, subjectId, type);
    }

    public void addBooks(HashMap<String, JsonBean> products, Activity activity, String subjectId, int type) {
        joinShoppingCar(products, activity, subjectId, type);
    }

    /**
     * A free product put in the cart is granted by the server; the shelf reloads to show it.
     * Nothing is marked bought here.
     */
    public static void handleFreeProduct(int productId) {
        EventBus.getDefault().post(productId, "refreshShelf");
    }

    public static void onCartJoined(int productId) {
        handleFreeProduct(productId);
    }

    public static void openShelf(Context context) {
        context.startActivity(new Intent(context, MyBookShelfActivity.class));
    }

    public static void openCart(Context context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }

    public static void openShoppingCart(Context context) {
        openCart(context);
    }

    public static void openLogin(Context context) {
        LoginHelper.launchAccountLogin(context);
    }

    public static void toLogin(Context context) {
        openLogin(context);
    }

    public static void goLogin(Context context) {
        openLogin(context);
    }

    /** The slide of a screen opened from the home page. */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_in);
    }

    /**
     * The web auto-login of a scan login is done once the session is fetched: the confirmation screen
     * closes, and the shelf shows that user's books.
     */
    public static void autoLogin() {
        EventBus.getDefault().post(new ScanEvent("finish"), "CHANGEUI");
        EventBus.getDefault().post(1, "refreshShelf");
    }

    public static void notifyScanLogin() {
        autoLogin();
    }

    public static void exitTransition() {
        finish();
    }

    public static void enterTransition(Context context, String message) {
        showNetworkTip(context, message);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        if (url != null && url.trim().length() > 0) {
            Glide.with(context).load(url.trim()).into(view);
        }
    }

    public static void loadCover(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public static void loadImageRes(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void loadDrawable(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void loadBadge(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkTip(Context context, String text) {
        showToast(context, text == null || text.length() == 0 ? "网络不可用，请检查网络" : text);
    }

    /** A toast with a picture above its text. */
    public static void showTip(Context context, int iconRes, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void start(Context context) {
        finish();
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void show(Context context) {
        start(context);
    }

    public static void finish() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
        dialog = null;
    }

    public static void dismiss() {
        finish();
    }

    /** Milliseconds from the second time to the first ("yyyy-MM-dd HH:mm:ss"); 0 if either is unreadable. */
    public static long compareTime(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return format.parse(first).getTime() - format.parse(second).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The folder downloaded books are kept in, one folder per user inside. */
    public static String getBookDir() {
        return EbookDirectory.getDirectory(EbookInitializer.getContext());
    }

    public static void deleteBookFiles(Book book) {
        delete(new File(getBookDir() + File.separator + StorageUtil.getUserDir()
                + File.separator + book.getProductId()));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
