// Stand-in for Google Mobile Ads' MobileAds: an ad service is not rebuilt here; this only lets the
// app's calls run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "stand-in: no ads, " + applicationCode);
    }
}
