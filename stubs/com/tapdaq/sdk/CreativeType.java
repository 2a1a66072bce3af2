package com.tapdaq.sdk;

/**
 * Stand-in for the Tapdaq SDK's creative types (the Tapdaq ad service is not served here).
 */
public enum CreativeType {
    INTERSTITIAL_PORTRAIT,
    INTERSTITIAL_LANDSCAPE
}
