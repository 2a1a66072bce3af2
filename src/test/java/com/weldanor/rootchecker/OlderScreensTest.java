/*
 * Robolectric tests for the older screens. Each test starts one activity through start(), then
 * reads its views, the intents it started, log lines or toasts. Before every test, reset() zeroes
 * Calligraphy.interactionCount and calls LaunchTest.fakeSu(255). The DeviceFiles rule lets a test
 * create files at device paths such as /data/local/xbin/su before starting the root or BusyBox
 * screens. Row reading and several assertions come from HomeScreensTest and LaunchTest.
 */
package com.weldanor.rootchecker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.ads.TapdaqPlacement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's screens, each started by its class as BaseActivity's drawer starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Lets each test place files at device paths, as the create calls below do, so a screen sees a
     * chosen set of su and busybox files.
     */
    @Rule
    public final LaunchTest.DeviceFiles deviceFiles = new LaunchTest.DeviceFiles();

    /**
     * The drawer test expects the count to rise from exactly zero, and the back-press test sets
     * its own count, so every test begins from a known value.
     */
    @Before
    public void reset() throws Exception {
        Calligraphy.interactionCount = 0;
        LaunchTest.fakeSu(255);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so views exist and onCreate side
     * effects such as the tracker hit and the Tapdaq init have already happened.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The id must name a TextView or a subclass; a missing id gives null, and getText then throws
     * a NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts direct children only; rows nested inside a child are not counted.
     */
    private static int rowCount(Activity screen, int id) {
        return ((ViewGroup) screen.findViewById(id)).getChildCount();
    }

    @Test
    public void baseFrameHoldsScreenWithToolbarTrackerHitAndTapdaqPlacement() {
        DisclaimerActivity screen = start(DisclaimerActivity.class);
        FrameLayout content = screen.findViewById(R.id.activity_content);
        // The screen's own layout is placed inside activity_content, so its text view must be that
        // frame's first child.
        assertSame(screen.findViewById(R.id.disclaimerTextView), content.getChildAt(0));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(R.drawable.ic_icon_navigation, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // Reads the first GAv4 log line, which the Tracker stub writes for each hit. The contains
        // checks do not depend on the order of the hit map's entries, and UA- checks the start of
        // the tracking id read from the XML configuration.
        String hit = ShadowLog.getLogsForTag("GAv4").get(0).msg;
        assertTrue(hit, hit.contains("&cd=DisclaimerActivity") && hit.contains("&t=screenview") && hit.contains("&tid=UA-"));
        // The Tapdaq stub keeps the config passed to initialize, so its first placement shows what
        // the screen registered.
        TapdaqPlacement placement = Tapdaq.getInstance().config.placements[0];
        assertEquals("default", placement.tag);
        assertEquals(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT, CreativeType.INTERSTITIAL_LANDSCAPE), placement.creativeTypes);
    }

    @Test
    public void drawerStartsEachScreenClosesAndCountsEveryPick() {
        // Pairs each drawer menu id with the activity it must start. MainActivity is written in
        // full because it is in the activities subpackage and is not imported.
        Object[][] items = {
                {R.id.checkRoot, com.weldanor.rootchecker.activities.MainActivity.class},
                {R.id.busyBox, BusyBoxActivity.class},
                {R.id.rootInfo, RootInfo.class},
                {R.id.deviceInfo, DeviceDetails.class},
                {R.id.moreApps, MoreAppsActivity.class},
                {R.id.faq, FAQActivity.class},
                {R.id.disclaimer, DisclaimerActivity.class},
                {R.id.aboutUs, AboutUsActivity.class},
        };
        AboutUsActivity screen = start(AboutUsActivity.class);
        DrawerLayout drawer = screen.findViewById(R.id.activity_container);
        NavigationView navigation = screen.findViewById(R.id.navigation_view);
        // getNextStartedActivity takes each intent off Robolectric's queue, so every round sees
        // only the start caused by its own pick.
        for (Object[] item : items) {
            HomeScreensTest.pick(drawer, navigation, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // The started intent is a chooser, and its EXTRA_INTENT holds the send intent with the
        // share text and the store link.
        navigation.getMenu().performIdentifierAction(R.id.shareApp, 0);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.share_msg) + "http://play.google.com/store/apps/details?id=com.weldanor.rootchecker",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Eight drawer picks plus the share give 9, one count for each pick.
        assertEquals(items.length + 1, Calligraphy.interactionCount);
    }

    @Test
    public void fifthBackPressIsConsumedForTheInterstitialThenBackWorks() {
        FAQActivity screen = start(FAQActivity.class);
        // With the count at 4, the next press is the fifth. The screen consumes it and stays open,
        // the count returns to 0, and the following press finishes normally.
        Calligraphy.interactionCount = 4;
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(0, Calligraphy.interactionCount);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rootInfoListsSuperuserAppThenFoundSuLocationBeforeMissingOnes() throws Exception {
        // Installs an app under the Superuser package name so it is listed, and puts su in one
        // checked location so one location row is found.
        LaunchTest.installApp("com.koushikdutta.superuser", "Superuser", "1.0.3");
        deviceFiles.create("/data/local/xbin/su");

        RootInfo screen = start(RootInfo.class);
        ViewGroup app = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.linearLayoutSuperApps)).getChildAt(0);
        // The app row joins the label and a v-prefixed version with CRLF.
        assertEquals("Superuser\r\nv1.0.3", ((TextView) app.getChildAt(1)).getText().toString());
        // Only the tail of the status text is fixed; the release comes from Robolectric's emulated
        // Build.
        assertTrue(text(screen, R.id.rootStatusText).endsWith("\nRoot access: not rooted\nAndroid " + Build.VERSION.RELEASE + " (VANILLA_ICE_CREAM)"));
        HomeScreensTest.assertFoundSuRowsFirst(HomeScreensTest.rows(screen.findViewById(R.id.llRootDetailsContainer)));
    }

    @Test
    public void rootInfoWithoutSuperuserAppHidesLocations() {
        RootInfo screen = start(RootInfo.class);
        assertEquals(1, rowCount(screen, R.id.linearLayoutSuperApps));
        assertEquals(0, rowCount(screen, R.id.llRootDetailsContainer));
        // INVISIBLE rather than GONE, so the hidden locations block still keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.llLocations).getVisibility());
    }

    @Test
    public void rootInfoReadsWholeLsOutputOverTheBufferSize() throws Exception {
        // Five 250-character directory names make the path about 1273 characters long (15 + 5 ×
        // 251 + 3), so ls output for it must be longer than 1024 characters.
        File file = new File("target/test-bin");
        for (int i = 0; i < 5; i++) {
            file = new File(file, String.valueOf(i).repeat(250));
        }
        file.mkdirs();
        file = new File(file, "su");
        Files.write(file.toPath(), new byte[0]);
        // runLsCommand is private and is called by reflection with a null receiver, which works
        // only for a static method.
        Method runLsCommand = RootInfo.class.getDeclaredMethod("runLsCommand", String.class);
        runLsCommand.setAccessible(true);
        String out = (String) runLsCommand.invoke(null, file.getPath());
        assertTrue(out.length() > 1024);
        // The output must end with the full path and a newline, so no part of the long output was
        // lost.
        assertTrue(out, out.endsWith(file.getPath() + "\n"));
    }

    @Test
    public void busyBoxShowsPathAndNotInstalled() {
        BusyBoxActivity screen = start(BusyBoxActivity.class);
        // Expects the host JVM's PATH with each colon turned into a comma and a space, e.g.
        // /usr/bin:/bin becomes /usr/bin, /bin.
        assertEquals("SYSTEM PATH=" + System.getenv("PATH").replace(":", ", "),
                HomeScreensTest.rows(screen.findViewById(R.id.llBusyBoxDetailsContainer)).get(0));
        assertEquals("BusyBox is not installed.", text(screen, R.id.busyBoxLibrary));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.llBusyBoxGetTitle).getVisibility());
    }

    @Test
    public void busyBoxInTwoLocationsShowsEachWithOnlyItsOwnDirectory() throws Exception {
        // /data/local/xbin holds busybox and su while /data/local holds only busybox, so the two
        // location rows must differ.
        deviceFiles.create("/data/local/xbin/busybox", "/data/local/xbin/su", "/data/local/busybox");
        BusyBoxActivity screen = start(BusyBoxActivity.class);
        HomeScreensTest.assertBusyBoxRowsPerLocation(HomeScreensTest.rows(screen.findViewById(R.id.llBusyBoxDetailsContainer)));
        assertEquals("BusyBox is installed.", text(screen, R.id.busyBoxLibrary));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBusyBoxGetTitle).getVisibility());
    }

    @Test
    public void deviceDetailsListsSeventeenBuildRows() {
        ListView list = start(DeviceDetails.class).findViewById(R.id.deviceInfoList);
        assertEquals(17, list.getAdapter().getCount());
        // Index 5 is the sixth row, which must be the fingerprint.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("Fingerprint", ((TextView) row.findViewById(R.id.arrayKeys)).getText().toString());
        assertEquals(Build.FINGERPRINT, ((TextView) row.findViewById(R.id.arrayValues)).getText().toString());
    }

    @Test
    public void moreAppsLoadsPublisherPageOrSaysNoInternet() {
        WebView web = start(MoreAppsActivity.class).findViewById(R.id.moreAppsWebView);
        assertEquals("https://play.google.com/store/search?q=pub:Weldanor", shadowOf(web).getLastLoadedUrl());

        // The first start finds a network and loads the publisher page. After AdsTest.noNetwork(),
        // a new screen must load no URL and show a toast instead.
        AdsTest.noNetwork();
        web = start(MoreAppsActivity.class).findViewById(R.id.moreAppsWebView);
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqOnClickHandlersToggleTheirOwnAnswer() {
        // Passes the whole decor view so the helper can reach every button and its answer.
        HomeScreensTest.assertEachButtonTogglesItsOwnAnswer(start(FAQActivity.class).getWindow().getDecorView());
    }

    @Test
    public void disclaimerShowsItsText() {
        DisclaimerActivity screen = start(DisclaimerActivity.class);
        assertEquals(screen.getString(R.string.text_disclaimer), text(screen, R.id.disclaimerTextView));
    }

    @Test
    public void aboutShowsTextsAndItsHandlersOpenStoreOrWebAndSocialLinks() {
        AboutUsActivity screen = start(AboutUsActivity.class);
        assertEquals(screen.getString(R.string.copyRightText), text(screen, R.id.copyrightText));
        assertEquals(screen.getString(R.string.rateUsText), text(screen, R.id.rateUsText));
        screen.findViewById(R.id.rateUsText).performClick();
        assertEquals("market://details?id=com.weldanor.rootchecker", shadowOf(screen).getNextStartedActivity().getDataString());

        // The social links share rateUsText's parent. The child at index 2 is the Facebook link,
        // and its tag holds the address the click must open.
        ViewGroup links = (ViewGroup) screen.findViewById(R.id.rateUsText).getParent();
        View facebook = links.getChildAt(2);
        facebook.performClick();
        assertEquals(facebook.getTag(), shadowOf(screen).getNextStartedActivity().getDataString());

        // With LaunchTest.browserOnly() in effect, the same click must open the http store page
        // instead of the market: URI.
        LaunchTest.browserOnly();
        screen.findViewById(R.id.rateUsText).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void applicationSetsDefaultFontAndCreatesTrackerOnce() {
        Calligraphy app = (Calligraphy) RuntimeEnvironment.getApplication();
        assertEquals("fonts/Menlo-Regular.ttf", CalligraphyConfig.get().getFontPath());
        // The second call must return the same Tracker object, so getTracker caches it rather than
        // building a new one.
        assertSame(app.getTracker(), app.getTracker());
    }
}
