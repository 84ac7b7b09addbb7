package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. Initialising it only
 * notes the app id in the device log; no ad is ever loaded.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "Ads not available; initialize(" + applicationCode + ") ignored");
    }
}
