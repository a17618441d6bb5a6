/* Stand-in for Google Mobile Ads (see AdView): what a rewarded video gives. */
package com.google.android.gms.ads.reward;

/**
 * Empty here; the real one has getType and getAmount.
 */
public interface RewardItem {
}
