// Stand-in for the ad service's full-screen ad: no network, and show() shows nothing.
// It counts as loaded once loadAd was called, so the app's own rule for when to show one runs.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Counts as loaded at once, whereas the library loads asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
