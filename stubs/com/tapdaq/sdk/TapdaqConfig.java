package com.tapdaq.sdk;

import android.content.Context;

import com.tapdaq.sdk.ads.TapdaqPlacement;

/**
 * Stand-in for the Tapdaq SDK's configuration (the Tapdaq ad service is not served here).
 */
public class TapdaqConfig {

    public TapdaqPlacement[] placements = new TapdaqPlacement[0];

    public TapdaqConfig(Context context) {
    }

    public TapdaqConfig withPlacementTagSupport(TapdaqPlacement... placements) {
        this.placements = placements;
        return this;
    }
}
