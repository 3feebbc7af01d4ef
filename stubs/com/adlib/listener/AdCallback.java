// Stand-in for the ad library's callback: told when an interstitial has closed.
package com.adlib.listener;

public interface AdCallback {
    void repackStatus();
}
