/*
 * Loads one image off the UI thread and hands a 150x150 bitmap to a callback. doInBackground
 * fetches the first path through ImageLoader when the network is up. onPostExecute then falls back
 * to the launcher icon when nothing was loaded, scales the bitmap and calls
 * BitmapCallback.onBitmapReady on the main thread.
 */
package com.obdera.accmobile.app.analytics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.framework.util.NetworkUtil;

public class BitmapLoadTask extends AsyncTask {
    public Activity activity;
    public BitmapCallback callback;

    public BitmapLoadTask(Activity activity, BitmapCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverBitmap((Bitmap) o);
    }

    /**
     * Only paths[0] is read; an empty URL or no network yields null, which deliverBitmap replaces
     * with the launcher icon.
     */
    protected Bitmap loadBitmap(String... paths) {
        String imgUrl = paths[0];
        Bitmap bpm = null;
        if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(imgUrl)) {
            bpm = ImageLoader.loadBitmap(activity, imgUrl);
        }
        return bpm;
    }

    protected void deliverBitmap(Bitmap bpm) {
        if (bpm == null) {
            bpm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        }
        // Both the downloaded and the fallback bitmap go through this scaling, so the callback
        // receives 150x150 pixels either way.
        bpm = Bitmap.createScaledBitmap(bpm, 150, 150, true);

        callback.onBitmapReady(bpm);
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bpm);
    }
}
