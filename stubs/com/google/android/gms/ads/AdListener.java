// Stand-in for the ad service's listener (not served here): only the callbacks GAdv overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
