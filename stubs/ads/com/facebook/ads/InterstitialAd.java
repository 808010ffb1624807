/* Stand-in for Facebook Audience Network's InterstitialAd: it shows no ad, it only reports one. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mLoaded && !mDestroyed) {
            ((InterstitialAdListener) mListener).onInterstitialDisplayed(this);
        }
    }
}
