// Stand-in for Google Mobile Ads, which no registry reachable here serves. An ad service is not
// rebuilt: this only lets the screens run, and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
