/*
 * Passes Tapdaq's initialisation callback on to the parent listener first, then logs it under the
 * RC_APP_CONT tag.
 */
package com.weldanor.rootchecker.listener;

import android.util.Log;

import com.tapdaq.sdk.listeners.TMInitListener;

/**
 * Logs the outcome of Tapdaq's initialisation.
 */
public class TapdaqInitListener extends TMInitListener {

    @Override
    public void didInitialise() {
        super.didInitialise();
        Log.i("RC_APP_CONT", "Tapdaq didInitialise");
    }
}
