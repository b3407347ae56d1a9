// Stand-in for the Google Mobile Ads interstitial (ad service, not rebuilt): loading marks it
// loaded, showing logs the show and unloads it until the next load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public String unitId;
    public boolean loaded;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        Log.i("Ads", "interstitial shown: " + unitId);
        shown++;
        loaded = false;
    }
}
