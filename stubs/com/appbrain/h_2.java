package com.appbrain;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's interstitial builder (the AppBrain ad service is not served
 * here), under the names its caller uses: a() creates it, a(a_2) sets the ad id, a(Context)
 * preloads, b(Activity) shows. There is no ad server, so nothing is ever there to show.
 */
public class h_2 {

    public static h_2 a() {
        return new h_2();
    }

    public h_2 a(a_2 adId) {
        return this;
    }

    public h_2 a(Context context) {
        return this;
    }

    /**
     * Returns whether an interstitial was shown: never, without an ad server.
     */
    public boolean b(Activity activity) {
        return false;
    }
}
