package com.weldanor.rootchecker;

import android.os.Looper;
import android.view.View;

import com.weldanor.rootchecker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdMob reports a failed load only to the first banner of a JVM (the test run ends its
 * background threads), so each banner test has a class, and surefire a JVM, of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    /** Lets AdMob's request run until it gives up (about 60 s of the device's clock). */
    static void waitUntilGone(View view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
    }

    @Test
    public void failedBannerLoadHidesItsContainer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View container = home.findViewById(R.id.adViewContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        waitUntilGone(container);
        assertEquals(View.GONE, container.getVisibility());
    }
}
