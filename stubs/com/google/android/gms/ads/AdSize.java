// Stand-in for the ad service's banner size; only BANNER is used.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
