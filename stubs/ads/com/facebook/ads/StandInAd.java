/*
 * Stand-in part shared by InterstitialAd and NativeAd. A load answers later on the main looper, as
 * a network does: no fill, unless a test switched AdSettings to test mode. A destroyed ad sends no
 * more callbacks.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd implements Ad {

    AdListener mListener;
    boolean mLoaded;
    boolean mDestroyed;

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) {
                    return;
                }
                mLoaded = AdSettings.sTestMode;
                if (mLoaded) {
                    mListener.onAdLoaded(StandInAd.this);
                } else {
                    mListener.onError(StandInAd.this, new AdError("No fill"));
                }
            }
        });
    }

    @Override
    public void destroy() {
        mDestroyed = true;
    }
}
