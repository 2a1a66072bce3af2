package com.weldanor.rootchecker.listener;

import android.util.Log;

import com.tapdaq.sdk.listeners.TMAdListener;

/**
 * Logs the outcome of Tapdaq interstitial and video requests.
 */
public class TapdaqAdListener extends TMAdListener {

    @Override
    public void didFailToLoad(String error) {
        super.didFailToLoad(error);
        Log.i("RC_APP_CONT", "Tapdaq didFailToLoad " + error);
    }
}
