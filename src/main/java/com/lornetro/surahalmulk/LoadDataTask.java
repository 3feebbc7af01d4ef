package com.lornetro.surahalmulk;

import android.os.AsyncTask;

/**
 * Reads the saved settings off the UI thread, then fills the list, prepares the player when the
 * reciter changed, and ends the return from settings.
 */
public class LoadDataTask extends AsyncTask<String, Void, Void> {
    private final SurahActivity activity;

    public LoadDataTask(SurahActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        activity.loadPreferences();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.populateVerses();
        if (activity.reciterPref != activity.previousReciter) {
            activity.preparePlayer();
        }
        activity.returningFromPreferences = false;
    }
}
