/* Stand-in for Google Mobile Ads (see AdView): a full-screen ad that closes as soon as it is shown. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Loaded at once in this stub; the real ad loads asynchronously.
        loaded = true;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // Closes at once, unlike the real ad, which waits for the user.
        if (adListener != null) adListener.onAdClosed();
    }
}
