/*
 * Shows the current user's avatar in an ImageView. loadUserIcon first shows a default image scaled
 * to 140x140, then looks up the icon URL stored for the server URL in a static in-memory map, then
 * in PictureLoader's file cache. As a last step it asks ImageLoader to download the icon when the
 * network is up and the URL starts with http. Bitmaps found in files are added to the map, which
 * is emptied once it holds more than ten entries or when memory runs out.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.baseui.picture.loader.PictureLoader;
import com.obdera.framework.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户头像工具组件，用于从缓存或网络载入用户头像并显示，以及缩放Bitmap到合适的大小避免OOM
 */
public class UserIconLoader {

    // bitmap 缓存
    private static Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();

    /**
     * 缩放图片
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the bitmap to exactly the target size, ignoring aspect
        // ratio: 280x200 into 140x140 scales by 0.5 and 0.7.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 清空内存缓存
     */
    public static void clearCache() {
        bitmapCache.clear();
    }

    /**
     * 从缓存和网络加载用户头像
     *
     * @param ctx
     * @param userIcon
     */
    public static void loadUserIcon(Context ctx, ImageView userIcon) {
        try {
            // The default goes in first so the view has an image even if every later step fails.
            Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.def_nan);
            setScaledBitmap(userIcon, bmp);
            String image = AppState.getServerUrl();
            String userIconUrl = AppPreferences.getInstance().getUserIconUrl(image);
            Log.d("UserIconTools", "url=" + userIconUrl);
            // The key is the server URL plus the icon URL, so the same icon URL under another
            // server is a separate entry.
            Bitmap cache = bitmapCache.get(AppState.getServerUrl() + userIconUrl);
            // 优先从memory cache中找本地cache
            if (cache == null) {
                // An empty icon URL leaves the default image in place.
                if (!TextUtils.isEmpty(userIconUrl)) {
                    // 其次从file cache中找本地cache
                    Bitmap fileCache = null;
                    try {
                        fileCache = PictureLoader.getInstance().loadFromFile(userIconUrl, ctx);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        clearCache();
                    }
                    if (fileCache != null) {// 从file cache中找到
                        Log.d("UserIconTools", "get from file cache");
                        setScaledBitmap(userIcon, fileCache);
                        // memory cache大小不能过大
                        trimCache();
                        // The unscaled file bitmap is cached, and each display scales a fresh
                        // 140x140 copy from it.
                        bitmapCache.put(AppState.getServerUrl() + userIconUrl, fileCache);
                        // memory cache中没找到，file cache中也没找到，到服务器下载图片
                    } else if (NetworkUtil.isNetworkAvailable(ctx) && userIconUrl.startsWith("http")) {
                        // A downloaded image is not added to the in-memory map here.
                        ImageLoader.displayImage(ctx, userIcon, userIconUrl,
                                R.drawable.def_nan);
                    }
                }
            } else {// 从memory cache中找到
                Log.d("UserIconTools", "get from memory cache");
                setScaledBitmap(userIcon, cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            clearCache();
        }
    }

    private static void setScaledBitmap(ImageView userIcon, Bitmap bitmap) {
        try {
            Bitmap bmpresize = scaleBitmap(bitmap, 140, 140);
            userIcon.setImageBitmap(bmpresize);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    // 修剪memory cache
    private static void trimCache() {
        // Called before each insert and clears everything instead of evicting old entries, so the
        // map holds at most eleven bitmaps.
        if (bitmapCache.size() > 10) {
            bitmapCache.clear();
        }
    }
}
