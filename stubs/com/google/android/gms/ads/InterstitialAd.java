// Stand-in for the ad SDK's interstitial: there is no ad network here, so no ad ever loads,
// isLoaded() answers false, nothing shows and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad has loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows a loaded ad; there is none. */
    public void show() {
    }
}
