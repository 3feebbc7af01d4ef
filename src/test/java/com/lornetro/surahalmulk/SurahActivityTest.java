/*
 * Checks the reading screen under Robolectric. It covers the verses listed, row styling with
 * nothing saved and with saved choices on a large screen, and last-read saving across a restart.
 * It also covers the transliteration button, the About screen and the ad controller following the
 * activity's lifecycle. row() asks the adapter for a fresh view with nothing to recycle, so every
 * check sees the styling as it stands at that moment.
 */
package com.lornetro.surahalmulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adlib.controller.AdController;
import com.lornetro.prefs.PrefsHelper;
import com.lornetro.surahalmulk.util.QuranData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurahActivityTest {

    static View row(SurahActivity activity, int position) {
        // Built detached from the list, so no scrolling or recycling affects it.
        return activity.verseAdapter.getView(position, null, activity.surahList);
    }

    static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void readingScreenListsOpeningAndThirtyVerses() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        GlobalClass app = (GlobalClass) activity.getApplication();

        // The opening line at 0 plus 30 verses.
        assertEquals(31, activity.surahList.getAdapter().getCount());
        assertEquals("Bismi Allahi arrahmani arraheem", text(row(activity, 0), R.id.txt_transliteration).getText());
        View verse = row(activity, 1);
        assertTrue(text(verse, R.id.txt_arabic).getText().toString().startsWith("\u062a\u064e\u0628\u064e"));
        assertTrue(text(verse, R.id.txt_transliteration).getText().toString().startsWith("Tabaraka allathee biyadihi almulku"));
        assertTrue(text(verse, R.id.txt_translation).getText().toString().startsWith("Blessed is He in whose hand is dominion"));
        assertTrue(text(row(activity, 30), R.id.txt_translation).getText().toString().length() > 0);

        // nothing saved: face 1 at size index 2 of the small tables, transliteration hidden
        assertEquals(32f, text(verse, R.id.txt_arabic).getTextSize(), 0.01f);
        // smallTranslationSizes[2] is 16, just as smallTradoFontSizes[2] gave 32 above.
        assertEquals(16f, text(verse, R.id.txt_translation).getTextSize(), 0.01f);
        assertSame(app.tradoFont, text(verse, R.id.txt_arabic).getTypeface());
        assertEquals(View.GONE, text(verse, R.id.txt_transliteration).getVisibility());
        assertEquals(View.VISIBLE, text(verse, R.id.txt_translation).getVisibility());
        // Nothing saved means empty colours, yet rows are expected in fontColors[0] and
        // backgroundColors[0].
        assertEquals(0xFF000000, text(verse, R.id.txt_arabic).getCurrentTextColor());
        assertEquals(0xFFFBF8F3, ((ColorDrawable) verse.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void readingScreenAppliesSavedSettingsForLargeScreen() throws Exception {
        new PrefsHelper(RuntimeEnvironment.getApplication())
                .saveSettings(4, 0, 0, "#000080", "#BFBBBB", 3, false, true, 3);
        SurahActivity activity = AppStart.reading().get();
        GlobalClass app = (GlobalClass) activity.getApplication();

        View verse = row(activity, 1);
        // sw720dp uses the large tables: face 3 at index 4 is largeFontSizes[4] = 48, and the
        // translation size is largeTranslationSizes[4] = 28.
        assertEquals(48f, text(verse, R.id.txt_arabic).getTextSize(), 0.01f);
        assertEquals(28f, text(verse, R.id.txt_transliteration).getTextSize(), 0.01f);
        assertSame(app.noorehiraFont, text(verse, R.id.txt_arabic).getTypeface());
        assertEquals(0, text(verse, R.id.txt_arabic).getPaddingTop());
        assertEquals(View.VISIBLE, text(verse, R.id.txt_transliteration).getVisibility());
        assertEquals(View.GONE, text(verse, R.id.txt_translation).getVisibility());
        assertEquals(0xFF000080, text(verse, R.id.txt_arabic).getCurrentTextColor());
        assertEquals(0xFFBFBBBB, ((ColorDrawable) verse.getBackground()).getColor());
        // Reciter 3's recording lasts 86600 + 1000 = 87600 ms.
        assertEquals(QuranData.reciterThreeTimings[31] + 1000, activity.mediaPlayer.getDuration());
    }

    @Test
    public void lastReadIsSavedOnLeavingAndShownAfterRestart() throws Exception {
        ActivityController<SurahActivity> first = AppStart.reading();
        // Asked before anything is saved, last read only shows a toast.
        first.get().onLastRead(null);
        assertEquals("No Last Read Saved", ShadowToast.getTextOfLatestToast());

        first.get().surahList.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving is expected to save the top row, 7, which the second launch reads back.
        first.pause().stop().destroy();

        SurahActivity again = AppStart.reading().get();
        // Clicks by label, as a user would, rather than calling onLastRead directly.
        AppStart.click(again, "Last read");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, QuranData.selectedVerse);
        // Last read both marks row 7 and scrolls it to the top.
        assertEquals(7, again.surahList.getFirstVisiblePosition());
    }

    @Test
    public void transliterationButtonHidesAndShowsIt() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        AppStart.click(activity, "Translit.");
        // Rows drawn after each press show the new visibility, since getView reads the shared flag
        // every time.
        assertEquals(View.VISIBLE, text(row(activity, 3), R.id.txt_transliteration).getVisibility());
        AppStart.click(activity, "Translit.");
        assertEquals(View.GONE, text(row(activity, 3), R.id.txt_transliteration).getVisibility());
    }

    @Test
    public void aboutButtonOpensAbout() throws Exception {
        SurahActivity activity = AppStart.reading().get();
        AppStart.click(activity, "About");
        Intent next = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The first child of the content frame is expected to be the about text.
        TextView shown = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), shown.getText().toString());
    }

    @Test
    public void adsStayHiddenAndFollowTheScreen() throws Exception {
        ActivityController<SurahActivity> controller = AppStart.reading();
        SurahActivity activity = controller.get();
        AdController ads = activity.adController;
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adimg).getVisibility());
        // the first interstitial closed at once, and repackStatus loaded the next one
        assertEquals(1, ads.interstitialsShown);
        assertTrue(ads.interstitialLoaded);

        // Pausing the activity is expected to pause the ad controller, and resuming is expected to
        // lift that pause.
        controller.pause();
        assertTrue(ads.paused);
        controller.resume();
        AppStart.runTasks();
        assertFalse(ads.paused);

        // leaving by Back shows the loaded one and loads no other
        activity.onBackPressed();
        assertEquals(2, ads.interstitialsShown);
        assertFalse(ads.interstitialLoaded);
        // Destroying the activity must destroy the controller too.
        controller.pause().stop().destroy();
        assertTrue(ads.destroyed);
    }

    @Test
    public void settingsAdsStayHiddenAndFollowTheScreen() throws Exception {
        // Settings is opened over a real reading screen, the way a user reaches it.
        ActivityController<SettingsActivity> controller = SettingsActivityTest.openSettings(AppStart.reading());
        SettingsActivity settings = controller.get();
        assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.adimg).getVisibility());
        controller.pause();
        assertTrue(settings.adController.paused);
        controller.resume();
        assertFalse(settings.adController.paused);
        // Destroying settings destroys its own controller.
        controller.pause().stop().destroy();
        assertTrue(settings.adController.destroyed);
    }
}
