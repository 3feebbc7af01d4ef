/*
 * Helpers that run the app under Robolectric the way a user would: launch the splash, wait for its
 * hand-off, then open SurahActivity with the intent the splash started. reading() first registers
 * fake durations for the three raw recordings. It also routes every AsyncTask onto a paused
 * executor, so background loads run only when runTasks() is called; reading() must therefore come
 * first in a test.
 */
package com.lornetro.surahalmulk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lornetro.surahalmulk.util.QuranData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/** Starts the app as the launcher does and follows it on, as a device would. */
class AppStart {
    static PausedExecutorService tasks;

    /** The launcher's start of SplashActivity. */
    static ActivityController<SplashActivity> splash() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** Waits for the splash thread's message, runs it, and returns the intent it started. */
    static Intent nextStart(Activity activity) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds of real time, because the splash posts
        // from its own thread, which the paused main looper does not drive. Returns null if
        // nothing started.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** From the launcher into the reading screen, with its load run; each recording runs a second past its last timing. */
    static ActivityController<SurahActivity> reading() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        int[][] timings = {QuranData.reciterOneTimings, QuranData.reciterTwoTimings, QuranData.reciterThreeTimings};
        for (int reciter = 1; reciter <= 3; reciter++) {
            int id = context.getResources().getIdentifier("surah_67_" + reciter, "raw", context.getPackageName());
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
            // ShadowMediaPlayer needs media info for each data source. The duration is the last
            // timing plus 1000 ms, e.g. 57700 + 1000 = 58700 for reciter one, with no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo(timings[reciter - 1][31] + 1000, 0));
        }
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Intent intent = nextStart(splash().get());
        ActivityController<SurahActivity> controller = Robolectric.buildActivity(SurahActivity.class, intent).setup();
        runTasks();
        return controller;
    }

    static void runTasks() {
        // runAll does the background halves, and their onPostExecute calls are posted to the main
        // looper, so the idle that follows runs them.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int shownImage(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the control that shows the given word. */
    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Text matching is a case-insensitive substring check, so the first match wins and the
        // word should be distinctive.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs from a label to the nearest clickable ancestor, such as a layout that holds the
        // text.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
