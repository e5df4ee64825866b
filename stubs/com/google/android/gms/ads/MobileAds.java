// Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry here
// serves. It loads no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String applicationId;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
