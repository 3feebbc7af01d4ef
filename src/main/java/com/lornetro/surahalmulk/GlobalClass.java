/*
 * Holds state that the app's activities share: the Arabic typefaces, a text padding and a country
 * flag. The typeface fields start out null until loadFonts fills them from bundled assets.
 */
package com.lornetro.surahalmulk;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class GlobalClass extends Application {
    public Typeface currentFont;
    public Typeface tradoFont;
    public Typeface anjaliFont;
    public Typeface noorehiraFont;
    /**
     * SettingsActivity's loadSettings overwrites this with 0 or with the screen-size padding,
     * depending on the chosen face.
     */
    public int textPadding = 40;
    boolean inListedCountry;

    public void loadFonts(Context context) {
        currentFont = Typeface.createFromAsset(context.getAssets(), "trado.ttf");
        tradoFont = Typeface.createFromAsset(context.getAssets(), "trado.ttf");
        anjaliFont = Typeface.createFromAsset(context.getAssets(), "AnjaliOldLipi.ttf");
        noorehiraFont = Typeface.createFromAsset(context.getAssets(), "noorehira.ttf");
    }

    public void setInListedCountry(boolean value) {
        inListedCountry = value;
    }
}
