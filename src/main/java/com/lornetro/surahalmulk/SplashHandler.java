package com.lornetro.surahalmulk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the splash thread's message 0 on the UI thread: opens the reading screen and closes the
 * splash.
 */
public class SplashHandler extends Handler {
    private final SplashActivity activity;

    public SplashHandler(SplashActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.startActivity(new Intent(activity, SurahActivity.class));
            activity.finish();
        }
    }
}
