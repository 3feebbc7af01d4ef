/*
 * Keeps the app's choices in one private SharedPreferences file named "settings", so a PrefsHelper
 * built from any context of the app reads what another one wrote. Every save method goes through
 * an editor and apply(), which updates the in-memory values at once and writes the file in the
 * background. The getters return HashMaps keyed by the same strings the savers use. Keys that were
 * never saved get defaults: translation on, transliteration off, font sizes 0, and reciter and
 * face 1.
 */
package com.lornetro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's saved settings, last-read row and screen size, kept in SharedPreferences. -1 marks an
 * unset size index or last-read row; an empty colour means none was chosen.
 */
public class PrefsHelper {
    private final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void saveScreenSize(String screenSize) {
        preferences.edit().putString("screenSize", screenSize).apply();
    }

    public String getScreenSize() {
        return preferences.getString("screenSize", "");
    }

    public void saveLastRead(int lastRead) {
        // Stored apart from saveSettings, so saving the settings screen never overwrites the
        // last-read row, and this never touches the settings.
        preferences.edit().putInt("lastRead", lastRead).apply();
    }

    public void saveSettings(int fontIndex, int fontArabic, int fontEnglish, String fontColor, String backgrndColor,
                             int reciter, boolean translation, boolean transliteration, int faceArabic) {
        // One editor and one apply() put all nine keys at once, and screenSize and lastRead are
        // left as they are.
        preferences.edit()
                .putInt("fontIndex", fontIndex)
                .putInt("fontArabic", fontArabic)
                .putInt("fontEnglish", fontEnglish)
                .putString("fontColor", fontColor)
                .putString("backgrndColor", backgrndColor)
                .putInt("reciter", reciter)
                .putBoolean("translation", translation)
                .putBoolean("transliteration", transliteration)
                .putInt("faceArabic", faceArabic)
                .apply();
    }

    public HashMap<String, Object> getToggleSettings() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("translation", preferences.getBoolean("translation", true));
        settings.put("transliteration", preferences.getBoolean("transliteration", false));
        return settings;
    }

    public HashMap<String, Object> getColorSettings() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("fontColor", preferences.getString("fontColor", ""));
        settings.put("backgrndColor", preferences.getString("backgrndColor", ""));
        return settings;
    }

    public HashMap<String, Integer> getSizeSettings() {
        HashMap<String, Integer> settings = new HashMap<>();
        settings.put("fontIndex", preferences.getInt("fontIndex", -1));
        settings.put("fontArabic", preferences.getInt("fontArabic", 0));
        settings.put("fontEnglish", preferences.getInt("fontEnglish", 0));
        settings.put("reciter", preferences.getInt("reciter", 1));
        settings.put("faceArabic", preferences.getInt("faceArabic", 1));
        // lastRead comes back in this map even though saveLastRead stores it on its own.
        settings.put("lastRead", preferences.getInt("lastRead", -1));
        return settings;
    }
}
