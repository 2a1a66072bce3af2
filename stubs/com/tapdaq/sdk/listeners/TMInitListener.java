package com.tapdaq.sdk.listeners;

/**
 * Stand-in for the Tapdaq SDK's init listener (the Tapdaq ad service is not served here).
 */
public class TMInitListener {

    public void didInitialise() {
    }
}
