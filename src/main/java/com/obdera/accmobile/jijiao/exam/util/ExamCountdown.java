package com.obdera.accmobile.jijiao.exam.util;

import android.os.CountDownTimer;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The exam clock: counts the remaining time down each second and tells the listener. The token
 * names this sitting by its start time.
 */
public class ExamCountdown {

    public interface CountdownListener {
        void onTick(long millisUntilFinished);
    }

    private final long remaining;
    private CountdownListener listener;
    private CountDownTimer timer;
    private long startedAt;
    private long stoppedAt;
    private String token = "";

    public ExamCountdown(long remaining) {
        this.remaining = remaining;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
        token = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTick(0);
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            if (stoppedAt == 0) {
                stoppedAt = SystemClock.elapsedRealtime();
            }
        }
    }

    /** Milliseconds run, from start to now or to cancel. */
    public long getElapsed() {
        if (startedAt == 0) {
            return 0;
        }
        return (stoppedAt > 0 ? stoppedAt : SystemClock.elapsedRealtime()) - startedAt;
    }

    public String getToken() {
        return token;
    }
}
