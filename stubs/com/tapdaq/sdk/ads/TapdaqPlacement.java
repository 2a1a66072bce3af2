package com.tapdaq.sdk.ads;

import com.tapdaq.sdk.CreativeType;

import java.util.List;

/**
 * Stand-in for the Tapdaq SDK's placement (the Tapdaq ad service is not served here): a tag and
 * the creative types shown under it.
 */
public class TapdaqPlacement {

    public final List<CreativeType> creativeTypes;
    public final String tag;

    private TapdaqPlacement(List<CreativeType> creativeTypes, String tag) {
        this.creativeTypes = creativeTypes;
        this.tag = tag;
    }

    public static TapdaqPlacement createPlacement(List<CreativeType> creativeTypes, String tag) {
        return new TapdaqPlacement(creativeTypes, tag);
    }
}
