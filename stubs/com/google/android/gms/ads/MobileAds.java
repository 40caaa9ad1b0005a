// Stand-in for the ads SDK, which is not served here: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Starts nothing: there is no ad service behind this stand-in. */
    public static void initialize(Context context) {
    }
}
