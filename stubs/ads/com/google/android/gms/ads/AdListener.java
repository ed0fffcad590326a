/*
 * Stand-in for Google Mobile Ads' AdListener, which no registry serves: the callbacks of the
 * stand-in AdView, empty until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
