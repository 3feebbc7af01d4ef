/*
 * Checks the splash screen in four ways: the screen size it stores from the smallest-width
 * qualifier, that Back leaves it open, its hand-off to SurahActivity, and how it sets the app's
 * country flag from telephony.
 */
package com.lornetro.surahalmulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lornetro.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashStoresScreenSizeIgnoresBackAndOpensReadingScreen() throws Exception {
        SplashActivity splash = AppStart.splash().get();
        // Robolectric's default configuration is stored as "small".
        assertEquals("small", new PrefsHelper(splash).getScreenSize());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        Intent next = AppStart.nextStart(splash);
        assertEquals(SurahActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void splashStoresMediumOnSw600dp() throws Exception {
        SplashActivity splash = AppStart.splash().get();
        assertEquals("medium", new PrefsHelper(splash).getScreenSize());
        // Lets the hand-off finish within this test.
        AppStart.nextStart(splash);
    }

    @Test
    public void listedCountryComesFromSimThenNetwork() throws Exception {
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setSimCountryIso("us");
        shadowOf(telephony).setNetworkCountryIso("pk");
        AppStart.nextStart(AppStart.splash().get());
        // A SIM country is used before the network one, so "us" on the SIM wins over "pk".
        assertFalse(app.inListedCountry);

        // Upper-case "PK" also matches, so case is ignored.
        shadowOf(telephony).setSimCountryIso("PK");
        AppStart.nextStart(AppStart.splash().get());
        assertTrue(app.inListedCountry);

        // Cleared first, so only the fallback can set it. With no SIM country, the network's "pk"
        // is used.
        app.setInListedCountry(false);
        shadowOf(telephony).setSimCountryIso("");
        AppStart.nextStart(AppStart.splash().get());
        assertTrue(app.inListedCountry);
    }
}
