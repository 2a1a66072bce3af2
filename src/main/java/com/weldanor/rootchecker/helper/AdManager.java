package com.weldanor.rootchecker.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.appbrain.d_2;
import com.appbrain.h_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.listener.TapdaqAdListener;
import com.weldanor.rootchecker.listener.TapdaqInitListener;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad manager to handle AdMob, AppBrain, & Tapdaq
 */
public class AdManager {

    private static boolean adsEnabled = true;
    private static final int ROTATE_AD_EVERY_NTH = 5;
    public static int adCounter = 0;
    private static int adState = 1;
    public static boolean showInterstitial = true;

    private static boolean interstitialRequested = false;
    private static boolean videoRequested = false;

    public static FirebaseAnalytics analytics;
    public static AdView adView;
    TapdaqConfig tapdaqConfig;

    private boolean testMode = false;
    private String testDeviceId = "";
    private h_2 appBrainAds;
    private Context context;
    private Activity activity;

    public AdManager() {
    }

    public AdManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Handle AdMob, if network is available
     *
     * @param admobAppId AdMob Application Id
     * @param adjustSpace Extend banner space if there is no ad
     */
    public void loadBanner(String admobAppId, final boolean adjustSpace) {

        //Execute code as long as adsEnabled is true and the device has internet connection
        final RelativeLayout adContainer = (RelativeLayout) activity.findViewById(R.id.adViewContainer);

        if (adsEnabled && isNetworkAvailable()) {

            MobileAds.initialize(context, admobAppId);

            adView = (AdView) activity.findViewById(R.id.adView);
            AdRequest adRequest;

            if (testMode) {
                adRequest = new AdRequest.Builder()
                        .addTestDevice(testDeviceId)
                        .build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adContainer.setVisibility(View.GONE);
                    //If true, extend view to fill adBanner space
                    if (adjustSpace) {
                        Space spaceExtra = (Space) activity.findViewById(R.id.spaceExtra);
                        spaceExtra.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                    //If true, extend view to fill adBanner space
                    if (adjustSpace) {
                        Space spaceExtra = (Space) activity.findViewById(R.id.spaceExtra);
                        spaceExtra.setVisibility(View.VISIBLE);
                    }
                }
            });

            adView.loadAd(adRequest);

        } else {
            adContainer.setVisibility(View.GONE);
            //If true, extend view to fill adBanner space
            if (adjustSpace) {
                Space spaceExtra = (Space) activity.findViewById(R.id.spaceExtra);
                spaceExtra.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides Space rectangle if ads are disabled or internet is not available
     *
     * @param rootView Layout reference
     */
    public void setSpaceVisibility(View rootView) {

        Space space = (Space) rootView.findViewById(R.id.spaceExtra);

        if (adsEnabled && isNetworkAvailable()) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
    }

    /**
     * Call function to initialize AppBrain and Tapdaq Ad Services. adsEnabled and
     * isNetworkAvailable determine user has ads enabled and device is connected to internet.
     */
    public void initializeAdServices() {
        //Make sure user has ads enabled and connected to internet
        if (adsEnabled && isNetworkAvailable()) {
            initAppBrain();
            initTapdaq();
        } else {
            Log.i("RC_APP_CONT", "initializeFunctions: DISPLAY_ADS IS FALSE");
        }
    }

    /**
     * Integrates and initializes AppBrain
     */
    private void initAppBrain() {
        d_2.a(context);

        // extra setup in testing mode
        if (testMode) {
            d_2.a("");
        }

        appBrainAds = h_2.a().a(com.appbrain.a_2.e).a(context);
    }

    /**
     * Shows the prepared AppBrain ad.
     */
    private void showAppBrainAd() {
        //Show Interstitial
        appBrainAds.b(activity);
    }

    /**
     * Integrates and initializes Tapdaq
     */
    private void initTapdaq() {

        List<TapdaqPlacement> placements = new ArrayList<>();
        tapdaqConfig = new TapdaqConfig(context);
        tapdaqConfig.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));

        Tapdaq.getInstance().initialize(activity, "",
                "", tapdaqConfig, new TapdaqInitListener());

        Log.i("RC_APP_CONT", "toggleInterstitialVideo " + showInterstitial);
        Log.i("RC_APP_CONT", "tapDaqInitialize DISPLAY_ADS IS TRUE");
    }

    /**
     * Toggle between Tapdaq Interstitial and Video ads
     */
    private void showFullScreenAd() {
        //Check to see if you are to show interstitial
        if (showInterstitial) {

            //Check to see if ad has loaded
            if (Tapdaq.getInstance().isInterstitialReady(activity, "default")) {
                Tapdaq.getInstance().showInterstitial(activity, "default", new TapdaqAdListener());
                Log.i("RC_APP_CONT", "Interstitial Loaded");
                Log.i("RC_APP_CONT", "toggleInterstitialVideo " + showInterstitial);
            } else {
                Log.i("RC_APP_CONT", "Interstitial ad not available, call Load first");
                Log.i("RC_APP_CONT", "toggleInterstitialVideo " + showInterstitial);
            }

            //Reset the booleans
            interstitialRequested = false;
            showInterstitial = false;

        } else {

            //Check to see if ad has loaded
            if (Tapdaq.getInstance().isVideoReady(activity, "default")) {
                Tapdaq.getInstance().showVideo(activity, "default", new TapdaqAdListener());
                Log.i("RC_APP_CONT", "Video loaded");
                Log.i("RC_APP_CONT", "toggleInterstitialVideo " + showInterstitial);
            } else {
                Log.i("RC_APP_CONT", "Video ad not available, call Load first");
                Log.i("RC_APP_CONT", "toggleInterstitialVideo " + showInterstitial);
            }

            //Reset the booleans
            videoRequested = false;
            showInterstitial = true;
        }

    }

    /**
     * Rotate ad services, starting with AppBrain, then switch to Tapdaq
     */
    public boolean advanceAdCycle() {
        //Check to see if user has ads enabled and is connected to internet

        if (adsEnabled && isNetworkAvailable()) {
            //Make sure this is only requested once
            if (showInterstitial) {
                if (!interstitialRequested) {
                    //Load the interstitial before switching to next ad
                    Tapdaq.getInstance().loadInterstitial(activity, "default", new TapdaqAdListener());
                    Log.i("RC_APP_CONT", "loadInterstitial");
                    interstitialRequested = true;
                }

            } else {
                //Make sure this is only requested once
                if (!videoRequested) {
                    //Load the video before switching to next ad
                    Tapdaq.getInstance().loadVideo(activity, "default", new TapdaqAdListener());
                    Log.i("RC_APP_CONT", "loadVideo");
                    videoRequested = true;
                }
            }

            adCounter++;
            if (adCounter >= ROTATE_AD_EVERY_NTH) {
                if (adState == 1) {
                    showAppBrainAd();
                    adCounter = 0;
                    adState = 2;
                    return true;
                } else if (adState == 2) {
                    showFullScreenAd();
                    adCounter = 0;
                    adState = 1;
                    return true;
                } else {
                    adCounter = 0;
                    adState = 1;
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
