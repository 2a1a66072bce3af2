package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's entry point (the AppBrain ad service is not served here), under
 * the names its caller uses: a(Context) starts it, a(String) names a test device. There is no ad
 * server, so starting it fetches nothing.
 */
public class d_2 {

    public static void a(Context context) {
    }

    public static void a(String testDevice) {
    }
}
