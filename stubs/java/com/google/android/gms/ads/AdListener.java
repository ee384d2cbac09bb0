package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' AdListener: the ad events an AdView reports. Every callback
 * does nothing unless overridden.
 */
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
