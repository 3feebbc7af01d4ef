/*
 * Shows a splash screen that the back button cannot dismiss, records device facts, then acts after
 * a delay. onCreate sets the country flag in GlobalClass and saves the screen-size string that
 * SettingsActivity later switches on. It then starts a thread that executes run(), which waits two
 * seconds and sends an empty message to the SplashHandler.
 */
package com.lornetro.surahalmulk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lornetro.prefs.PrefsHelper;

import java.util.Locale;

public class SplashActivity extends Activity implements Runnable {

    @SuppressLint("HandlerLeak")
    private Handler handler = new SplashHandler(this);

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // flag whether the current country is in the list
        checkCountryCode();

        // saving the device screen size string
        PrefsHelper settings = new PrefsHelper(SplashActivity.this);
        // The stored value is whatever text the inflated layout gives tv_deviceSize. loadSettings
        // in SettingsActivity recognises only small, medium and large.
        settings.saveScreenSize(((TextView) (findViewById(R.id.tv_deviceSize))).getText().toString());
        // starting the thread
        new Thread(this).start();
    }

    /**
     * The SIM's country code is preferred, and the network's code is used only when the SIM
     * reports an empty string. The code is lowercased with Locale.US so the comparison ignores the
     * device locale. A match only ever sets the flag to true; with no match the flag keeps its
     * previous value, false by default.
     */
    public void checkCountryCode() {
        String[] list = {"il", "gq", "ag", "ga", "bw", "by", "ib", "uy", "mu", "kn", "mf", "pa", "mx", "nc", "cw",
                "gu", "dm", "bg", "gd", "kz", "ly", "lc", "ve", "ir", "ro", "cr", "mp", "sr", "ai", "br", "vc",
                "me", "tc", "za", "pe", "mk", "co", "az", "rs", "th", "cu", "tn", "do", "tl", "ck", "jm", "cn", "ec",
                "mv", "tm", "ms", "bz", "ba", "pw", "gy", "as", "al", "na", "sv", "ua", "to", "dz", "xk", "pm", "eg",
                "bt", "ws", "ao", "lk", "py", "jo", "ki", "ge", "nu", "am", "mn", "sz", "ma", "gt", "sy", "nr", "id",
                "bo", "vu", "fj", "cg", "cd", "iq", "hn", "ph", "cv", "in", "wf", "uz", "vn", "md", "sb", "tv", "ni",
                "gh", "la", "pk", "ng", "pg", "dj", "eh", "mh", "sh", "sd", "kg", "kh", "st", "cm", "tj", "ye", "fm",
                "mr", "ls", "td", "bd", "sn", "gm", "ke", "kp", "tz", "ci", "zm", "bj", "ug", "rw", "sl", "mm", "bf",
                "np", "km", "ht", "mz", "et", "tg", "ml", "gw", "gn", "tk", "mg", "af", "sd", "mw", "ne", "cf", "er",
                "lr", "so", "bi", "zw", "cg", "yt", "mc", "bl", "mf", "va", "io"};
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue;
        String simCountry = telMgr.getSimCountryIso();
        if (!simCountry.equals("")) {
            countryCodeValue = simCountry;
        } else {
            countryCodeValue = telMgr.getNetworkCountryIso();
        }
        countryCodeValue = countryCodeValue.toLowerCase(Locale.US);
        for (int i = 0; i < list.length; i++) {
            if (countryCodeValue.equals(list[i])) {
                ((GlobalClass) getApplication()).setInListedCountry(true);
            }
        }
    }

    @Override
    public void run() {
        // Executes on the background thread: it sleeps 2000 ms, then sends message 0. If the sleep
        // is interrupted, the exception is printed and no message is sent.
        try {
            Thread.sleep(2000);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
