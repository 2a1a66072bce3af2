/*
 * Checks under Robolectric how AdManager's static step counter and rotation make MainActivity
 * either carry out a back press or drawer pick or spend it on a full-screen ad, with and without a
 * network.
 */
package com.weldanor.rootchecker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.fragments.DashboardFragment;
import com.weldanor.rootchecker.fragments.FaqFragment;
import com.weldanor.rootchecker.helper.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdManager as the home screen runs it: the banner, and the full-screen ads that take every 5th
 * back press or drawer pick.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void resetRotation() throws Exception {
        // AdManager's fields are static, so they outlive a single test; without this reset, an
        // earlier test's count would shift which step is the fifth.
        AdManager.adCounter = 0;
        AdManager.showInterstitial = true;
        // adState is private, so reflection sets it; with 1, the next fifth step goes to AppBrain,
        // as the second test shows.
        Field adState = AdManager.class.getDeclaredField("adState");
        adState.setAccessible(true);
        adState.setInt(null, 1);
    }

    static void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection; it is
        // set before the activity is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void withoutNetworkBannerAndSpaceHideAndBackAlwaysGoesBack() {
        noNetwork();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.adViewContainer).getVisibility());
        assertEquals(View.GONE, HomeScreensTest.current(home).getView().findViewById(R.id.spaceExtra).getVisibility());
        // A count of 4 makes this press the fifth step, yet without a network no ad takes it and
        // the activity finishes.
        AdManager.adCounter = 4;
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyFifthStepShowsAppBrainThenTapdaqAndConsumesTheBackPress() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        int[] picks = {R.id.rootInfo, R.id.busyBox, R.id.deviceInfo, R.id.faq};
        for (int item : picks) {
            drawer.getMenu().performIdentifierAction(item, 0);
            // Lets each pick's fragment transaction commit before the next pick.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, AdManager.adCounter);

        home.onBackPressed();   // 5th step: AppBrain's turn
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreensTest.current(home) instanceof FaqFragment);
        // The fifth step resets the counter and consumes the back press, so the FAQ screen stays.
        assertEquals(0, AdManager.adCounter);
        assertFalse(ShadowLog.getLogsForTag("RC_APP_CONT").toString().contains("Interstitial ad not available"));

        // These four presses pop the four picks, and the counter climbs from 0 to 4, so none of
        // them is a fifth step.
        for (int i = 0; i < picks.length; i++) {
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(HomeScreensTest.current(home) instanceof DashboardFragment);

        home.onBackPressed();   // next 5th step: Tapdaq's turn, which has no ad ready
        assertFalse(home.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("RC_APP_CONT").toString().contains("Interstitial ad not available, call Load first"));

        // After the failed Tapdaq turn the count starts again, and with the back stack empty this
        // press finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
