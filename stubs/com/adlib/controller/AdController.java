// Stand-in for the ad library's controller. It shows no ad: an interstitial that would show (a load
// asked to show, or Back once one is loaded) counts as closed at once and tells the callback.
package com.adlib.controller;

import android.app.Activity;

import com.adlib.listener.AdCallback;
import com.google.android.gms.ads.AdView;

public class AdController {
    private AdCallback callback;
    public boolean interstitialLoaded, paused, destroyed;
    public int interstitialsShown;

    public AdController(Activity activity, AdView adView) {
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void loadInterstitial(String adUnitId, boolean showWhenLoaded) {
        if (destroyed) {
            return;
        }
        interstitialLoaded = true;
        if (showWhenLoaded) {
            showInterstitial();
        }
    }

    public void onBack() {
        if (interstitialLoaded) {
            showInterstitial();
        }
    }

    private void showInterstitial() {
        interstitialLoaded = false;
        interstitialsShown++;
        if (callback != null) {
            callback.repackStatus();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        interstitialLoaded = false;
    }
}
