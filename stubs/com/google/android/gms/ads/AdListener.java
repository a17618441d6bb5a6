/* Stand-in for Google Mobile Ads (see AdView): hears of an interstitial's events. */
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the real class has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
