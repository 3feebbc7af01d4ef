/*
 * Opens SettingsActivity on top of a real reading screen and follows choices back into the verse
 * rows and the player. openSettings stops the reading screen as leaving it would. backToReading
 * restarts and resumes it and runs the queued background load, so the list is rebuilt before rows
 * are checked. The tests cover the defaults shown on entry, Save, Reset and Back, and how the
 * Arabic face picks its size table and top padding.
 */
package com.lornetro.surahalmulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lornetro.prefs.PrefsHelper;
import com.lornetro.surahalmulk.util.QuranData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The reading screen's Settings button, followed into SettingsActivity. */
    static ActivityController<SettingsActivity> openSettings(ActivityController<SurahActivity> reading) {
        AppStart.click(reading.get(), "Settings");
        // Paused and stopped after the click, the order a device uses when another screen comes to
        // the front.
        reading.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(reading.get()).getNextStartedActivity()).setup();
    }

    /** Back on the reading screen once settings have finished. */
    static void backToReading(ActivityController<SurahActivity> reading) {
        reading.restart().resume();
        // Without this, a load queued on return stays in the paused executor and the rows keep
        // their old style.
        AppStart.runTasks();
    }

    static int shownBackground(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void savedChoicesReachTheReadingScreen() throws Exception {
        ActivityController<SurahActivity> reading = AppStart.reading();
        SettingsActivity settings = openSettings(reading).get();
        assertEquals(R.drawable.radio_check, AppStart.shownImage(settings.reciter1Image));
        assertEquals(R.drawable.img_on, AppStart.shownImage(settings.translationImage));
        assertEquals(R.drawable.img_off, AppStart.shownImage(settings.transliterationImage));
        // Nothing is saved yet, so the screen shows reciter 1, translation on, transliteration off
        // and size index 2.
        assertEquals(2, settings.seekBar.getProgress());

        AppStart.click(settings, "Reciter 2");
        AppStart.click(settings, "Translation");
        AppStart.click(settings, "Face 2");
        settings.seekBar.setProgress(4);
        AppStart.click(settings, "Colour 2");
        AppStart.click(settings, "Background 2");
        assertEquals(R.drawable.radio_check, AppStart.shownImage(settings.reciter2Image));
        assertEquals(R.drawable.img_off, AppStart.shownImage(settings.translationImage));
        // Face 2 at index 4 on the default small screen uses smallFontSizes[4] = 36 and
        // smallTranslationSizes[4] = 20. At Robolectric's default mdpi density, sp and pixels are
        // equal.
        assertEquals(36f, settings.arabicText.getTextSize(), 0.01f);
        assertEquals(20f, settings.translationText.getTextSize(), 0.01f);
        // Colour 2 is fontColors[1], "#FFFFFF".
        assertEquals(0xFFFFFFFF, settings.arabicText.getCurrentTextColor());
        // The preview shows a drawable for the background, while the reading rows get the matching
        // colour below.
        assertEquals(R.drawable.background_2, shownBackground(settings.textLayout));

        AppStart.click(settings, "Save");
        assertTrue(settings.isFinishing());
        backToReading(reading);
        SurahActivity activity = reading.get();
        View verse = SurahActivityTest.row(activity, 1);
        GlobalClass app = (GlobalClass) activity.getApplication();
        assertEquals(View.GONE, verse.findViewById(R.id.txt_translation).getVisibility());
        assertEquals(36f, SurahActivityTest.text(verse, R.id.txt_arabic).getTextSize(), 0.01f);
        assertEquals(20f, SurahActivityTest.text(verse, R.id.txt_transliteration).getTextSize(), 0.01f);
        assertSame(app.anjaliFont, SurahActivityTest.text(verse, R.id.txt_arabic).getTypeface());
        assertEquals(40, verse.findViewById(R.id.txt_arabic).getPaddingTop());
        assertEquals(0xFFFFFFFF, SurahActivityTest.text(verse, R.id.txt_arabic).getCurrentTextColor());
        // This is backgroundColors[1], "#007694", with full alpha.
        assertEquals(0xFF007694, ((ColorDrawable) verse.getBackground()).getColor());
        // The reciter changed from 1 to 2, so the player now holds recording two: 72300 + 1000 =
        // 73300 ms.
        assertEquals(QuranData.reciterTwoTimings[31] + 1000, activity.mediaPlayer.getDuration());
    }

    @Test
    public void resetStoresDefaultsAndBackStoresNothing() throws Exception {
        ActivityController<SurahActivity> reading = AppStart.reading();
        PrefsHelper prefs = new PrefsHelper(reading.get());
        // Stores index 4, sizes 36 and 20, colour and background 3, reciter 3, transliteration
        // only and face 2, so each of these differs from the defaults Reset writes.
        prefs.saveSettings(4, 36, 20, "#000080", "#BFBBBB", 3, false, true, 2);

        ActivityController<SettingsActivity> settings = openSettings(reading);
        AppStart.click(settings.get(), "Reciter 1");
        // Back after choosing Reciter 1 must leave the stored reciter at 3.
        settings.get().onBackPressed();
        assertEquals(3, (int) prefs.getSizeSettings().get("reciter"));

        settings = openSettings(reading);
        AppStart.click(settings.get(), "Reset");
        assertTrue(settings.get().isFinishing());
        HashMap<String, Integer> sizes = prefs.getSizeSettings();
        assertEquals(1, (int) sizes.get("reciter"));
        assertEquals(1, (int) sizes.get("faceArabic"));
        assertEquals(2, (int) sizes.get("fontIndex"));
        // Face 1 at index 2 on a small screen gives smallTradoFontSizes[2], which is 32.
        assertEquals(QuranData.smallTradoFontSizes[2], (int) sizes.get("fontArabic"));
        assertEquals("", prefs.getColorSettings().get("fontColor"));
        assertEquals("", prefs.getColorSettings().get("backgrndColor"));
        assertEquals(true, prefs.getToggleSettings().get("translation"));
        assertEquals(false, prefs.getToggleSettings().get("transliteration"));
    }

    @Test
    public void faceChoosesItsSizeTableAndPadding() throws Exception {
        SettingsActivity settings = openSettings(AppStart.reading()).get();
        GlobalClass app = (GlobalClass) settings.getApplication();
        AppStart.click(settings, "Face 2");
        // Face 2 takes smallFontSizes[2] = 28 with a 40-pixel top pad.
        assertEquals(QuranData.smallFontSizes[2], settings.arabicText.getTextSize(), 0.01f);
        assertEquals(40, settings.arabicText.getPaddingTop());
        AppStart.click(settings, "Face 3");
        // Face 3 shares that table, 28, but drops the padding to 0.
        assertEquals(QuranData.smallFontSizes[2], settings.arabicText.getTextSize(), 0.01f);
        assertEquals(0, settings.arabicText.getPaddingTop());
        assertSame(app.noorehiraFont, settings.arabicText.getTypeface());
        AppStart.click(settings, "Face 1");
        // Face 1 switches to smallTradoFontSizes[2] = 32.
        assertEquals(QuranData.smallTradoFontSizes[2], settings.arabicText.getTextSize(), 0.01f);
        assertEquals(0, settings.arabicText.getPaddingTop());
        assertSame(app.tradoFont, settings.arabicText.getTypeface());
    }

    @Test
    public void colourAndBackgroundComeBackAfterSave() throws Exception {
        ActivityController<SurahActivity> reading = AppStart.reading();
        SettingsActivity settings = openSettings(reading).get();
        AppStart.click(settings, "Colour 3");
        AppStart.click(settings, "Background 3");
        AppStart.click(settings, "Save");
        backToReading(reading);

        settings = openSettings(reading).get();
        // Reopening shows the saved colour 3, "#000080", and background 3 rather than the
        // defaults.
        assertEquals(0xFF000080, settings.arabicText.getCurrentTextColor());
        assertEquals(R.drawable.background_3, shownBackground(settings.textLayout));
    }
}
