/*
 * Shows short text messages through one shared Toast, so each new message replaces the text and
 * duration of the current toast instead of queueing another. The toast is created lazily on the
 * main thread. A call from a worker thread before the toast exists re-posts the whole call to the
 * main thread through MainHandler, while later worker-thread calls post only the update-and-show
 * steps.
 */
package com.obdera.accmobile.widget.skinloader.toast;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public final class SkinToast {
    private static Toast toast = null;

    private SkinToast() {
    }

    public static void show(Context context, String message) {
        show(context, message, false);
    }


    public static void show(final  Context context, final String message, final boolean isLong) {
        // Goes ahead directly once the toast exists or when already on the main thread; otherwise
        // it falls to the re-post branch.
        if (toast != null || Looper.myLooper() == Looper.getMainLooper()) {
            if (toast == null) {
                synchronized (SkinToast.class) {
                    if (toast == null) {
                        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                }
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                toast.setText(message);
                toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            } else {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        toast.setText(message);
                        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }

        } else {
            // The toast has to be created on the main thread
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, isLong);
                }
            });
        }


    }
}
