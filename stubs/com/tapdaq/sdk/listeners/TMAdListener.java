package com.tapdaq.sdk.listeners;

/**
 * Stand-in for the Tapdaq SDK's ad listener (the Tapdaq ad service is not served here).
 */
public class TMAdListener {

    public void didFailToLoad(String error) {
    }
}
