/*
 * Stand-in for Google Mobile Ads, an ad service that isn't rebuilt here: a banner is a plain grey View that
 * layouts can hold. Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the banner loaded: it shows as a grey strip. */
    public void loadAd(AdRequest adRequest) {
        // Only colours the view; the real AdView requests an ad.
        setBackgroundColor(Color.LTGRAY);
    }
}
