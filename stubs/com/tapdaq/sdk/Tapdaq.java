/*
 * initialize only stores config in a public field, which tests read, and reports success at once.
 * Each load reports failure to its listener before the call returns, without any network request.
 */
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

/**
 * Stand-in for the Tapdaq ad SDK, which is not served here. There is no ad server: every load
 * fails, so no interstitial or video is ever ready and nothing is shown.
 */
public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();

    public TapdaqConfig config;

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity, String applicationId, String clientKey, TapdaqConfig config,
                           TMInitListener listener) {
        this.config = config;
        listener.didInitialise();
    }

    public void loadInterstitial(Activity activity, String tag, TMAdListener listener) {
        listener.didFailToLoad("No ad server: interstitial " + tag + " not loaded");
    }

    public void loadInterstitial(Activity activity, TMAdListener listener) {
        loadInterstitial(activity, "default", listener);
    }

    public void loadVideo(Activity activity, String tag, TMAdListener listener) {
        listener.didFailToLoad("No ad server: video " + tag + " not loaded");
    }

    public boolean isInterstitialReady(Activity activity, String tag) {
        return false;
    }

    public boolean isVideoReady(Activity activity, String tag) {
        return false;
    }

    public void showInterstitial(Activity activity, String tag, TMAdListener listener) {
    }

    public void showVideo(Activity activity, String tag, TMAdListener listener) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPaused(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
