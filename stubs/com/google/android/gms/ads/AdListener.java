// Stand-in for the ad SDK's listener: there is no ad network here, so the InterstitialAd stand-in
// never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
