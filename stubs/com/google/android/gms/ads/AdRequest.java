// Stand-in for the ad service's request: the app only builds one and hands it to loadAd.
// No network; nothing is fetched.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
