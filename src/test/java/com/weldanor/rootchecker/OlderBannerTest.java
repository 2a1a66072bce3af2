/*
 * Starts DeviceDetails, checks its ad banner is visible at first and GONE once the ad load fails,
 * then runs the rest of the lifecycle.
 */
package com.weldanor.rootchecker;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * The older screens' banner, in a JVM of its own (see HomeBannerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBannerTest {

    @Test
    public void bannerFollowsLifecycleAndHidesWhenLoadFails() throws Exception {
        ActivityController<DeviceDetails> controller = Robolectric.buildActivity(DeviceDetails.class).setup();
        View banner = controller.get().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        HomeBannerTest.waitUntilGone(banner);
        assertEquals(View.GONE, banner.getVisibility());
        // The extra pause and resume run the banner's lifecycle calls twice; any exception they
        // throw fails the test.
        controller.pause().resume().pause().stop().destroy();
    }
}
