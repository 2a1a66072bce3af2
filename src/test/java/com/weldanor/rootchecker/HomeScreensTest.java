/*
 * Builds MainActivity directly under Robolectric and checks each screen its drawer opens: the
 * fragment shown, the toolbar title, the rows and texts the screen fills in, and the intents its
 * buttons start. Each test begins with the ad counter at zero, a fake su on PATH that exits 255
 * and a freshly set-up activity, while the DeviceFiles rule adds files at device paths and removes
 * them afterwards. pick drains the main looper after each tap, so current(), title() and rows()
 * read the finished screen.
 */
package com.weldanor.rootchecker;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.fragments.AboutFragment;
import com.weldanor.rootchecker.fragments.BusyBoxFragment;
import com.weldanor.rootchecker.fragments.DashboardFragment;
import com.weldanor.rootchecker.fragments.DeviceInfoFragment;
import com.weldanor.rootchecker.fragments.DisclaimerFragment;
import com.weldanor.rootchecker.fragments.FaqFragment;
import com.weldanor.rootchecker.fragments.RateAppFragment;
import com.weldanor.rootchecker.fragments.RootInfoFragment;
import com.weldanor.rootchecker.fragments.ShareFragment;
import com.weldanor.rootchecker.helper.AdManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current version's screens, reached as a user does from the home screen that the splash
 * opens: its dashboard, then each drawer pick.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * ExternalResource runs after() once the test ends, even when it fails, so files created in
     * one test never reach the next.
     */
    @Rule
    public final LaunchTest.DeviceFiles deviceFiles = new LaunchTest.DeviceFiles();

    private MainActivity home;

    @Before
    public void startHome() throws Exception {
        // Zeroed so that the picks in a test stay short of AdManager's fifth step, where a
        // full-screen ad can take the action.
        AdManager.adCounter = 0;
        // With exit value 255 the dashboard reports "not rooted"; rootedSuShowsOrangeIcon rewrites
        // the script with 1 to get "rooted".
        LaunchTest.fakeSu(255);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment pick(int itemId) {
        // snackbar_main is used as the DrawerLayout; the generic findViewById would throw
        // ClassCastException if it held another view type.
        pick(home.findViewById(R.id.snackbar_main), home.findViewById(R.id.navigation_view), itemId);
        return current();
    }

    /** Opens the drawer, taps the item and lets the drawer's slide end. */
    static void pick(DrawerLayout drawer, NavigationView navigation, int itemId) {
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        navigation.getMenu().performIdentifierAction(itemId, 0);
        // Advances the main looper's clock by one second, running posted work such as the fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // stands in for the frame that ends the drawer's slide on a device
        drawer.computeScroll();
        // Runs what the ended slide posted, so callers can assert that the drawer is closed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return current(home);
    }

    /** The fragment the home screen shows. */
    static Fragment current(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String title() {
        // Reads the static toolbar field of MainActivity rather than a view looked up in home.
        return MainActivity.toolbar.getTitle().toString();
    }

    /** Texts of the label/value rows a screen adds to a container, as "label=value". */
    static List<String> rows(ViewGroup container) {
        // Expects each child to be a ViewGroup whose first two children are TextViews; anything
        // else throws ClassCastException, and an empty container gives an empty list.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    private static String listText(ListView list, int position) {
        // Builds a fresh row view, with no view to recycle, from the same adapter the list uses.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.arrayKeys)).getText() + "=" + ((TextView) row.findViewById(R.id.arrayValues)).getText();
    }

    @Test
    public void homeShowsRootStatusIconAndSevenDeviceRows() {
        assertTrue(current() instanceof DashboardFragment);
        assertEquals("Root Checker", title());
        String status = ((TextView) home.findViewById(R.id.rootStatusText)).getText().toString();
        // The status has three lines: the model, the root result from the fake su, and the release
        // with the VERSION_CODES name of the SDK level, which pins this test to SDK 35.
        assertEquals("Model: " + Build.MODEL + "\nRoot access: not rooted\nAndroid " + Build.VERSION.RELEASE + " (VANILLA_ICE_CREAM)", status);
        ImageView icon = home.findViewById(R.id.rootStatusImage);
        // getCreatedFromResId tells which resource the shown drawable was loaded from; green goes
        // with the "not rooted" status above.
        assertEquals(R.drawable.icon_phone_green, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ListView list = home.findViewById(R.id.deviceInfoList);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Brand=" + Build.BRAND, listText(list, 0));
        assertEquals("SDK level=" + Build.VERSION.SDK_INT, listText(list, 6));
    }

    @Test
    public void rootedSuShowsOrangeIcon() throws Exception {
        // The new script replaces the @Before one; picking checkRoot builds a fresh dashboard that
        // runs the check again against it.
        LaunchTest.fakeSu(1);
        pick(R.id.checkRoot);
        String status = ((TextView) home.findViewById(R.id.rootStatusText)).getText().toString();
        assertTrue(status, status.contains("\nRoot access: rooted\n"));
        ImageView icon = home.findViewById(R.id.rootStatusImage);
        assertEquals(R.drawable.icon_phone_orange, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawerSwapsScreensSetsTitlesClosesAndBackReturns() {
        // Each entry holds a menu id, the expected fragment class and the expected title;
        // checkRoot comes last, so the final screen is the dashboard again.
        Object[][] items = {
                {R.id.rootInfo, RootInfoFragment.class, "Root Info"},
                {R.id.busyBox, BusyBoxFragment.class, "BusyBox Info"},
                {R.id.deviceInfo, DeviceInfoFragment.class, "Device Info"},
                {R.id.faq, FaqFragment.class, "FAQ"},
                {R.id.disclaimer, DisclaimerFragment.class, "Disclaimer"},
                {R.id.aboutUs, AboutFragment.class, "About"},
                {R.id.shareApp, ShareFragment.class, "Share App"},
                {R.id.rateApp, RateAppFragment.class, "Rate App"},
                {R.id.checkRoot, DashboardFragment.class, "Root Checker"},
        };
        DrawerLayout drawer = home.findViewById(R.id.snackbar_main);
        for (Object[] item : items) {
            // Zeroed before each of the nine picks, so none of them is a fifth counted step.
            AdManager.adCounter = 0;
            assertEquals(item[1], pick((Integer) item[0]).getClass());
            assertEquals(item[2], title());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Every pick adds one back-stack entry, even the one back to the dashboard, so nine picks
        // give nine entries.
        assertEquals(items.length, home.getSupportFragmentManager().getBackStackEntryCount());

        // Pops the dashboard entry, so the screen and its title return to the ones picked before
        // it.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof RateAppFragment);
        assertEquals("Rate App", title());
    }

    @Test
    public void moreAppsOpensPublisherSearchInStore() {
        pick(R.id.moreApps);
        // Before browserOnly, Robolectric records any started intent, so the market URI is taken
        // as it is.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Weldanor", intent.getDataString());
        assertTrue(current() instanceof DashboardFragment);

        // Now no activity handles the market scheme, so the app falls back to the https store
        // search page.
        LaunchTest.browserOnly();
        pick(R.id.moreApps);
        assertEquals("https://play.google.com/store/search?q=pub:Weldanor", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rootInfoListsSuperuserAppThenFoundSuLocationBeforeMissingOnes() throws Exception {
        LaunchTest.installApp("eu.chainfire.supersu", "SuperSU", "2.82");
        // su is placed only in /data/local/xbin/, the first location the screen lists.
        deviceFiles.create("/data/local/xbin/su");

        View screen = pick(R.id.rootInfo).getView();
        ViewGroup apps = screen.findViewById(R.id.linearLayoutSuperApps);
        assertEquals(1, apps.getChildCount());
        // The app row's second child holds the label, then "\r\n", then "v" with the version name.
        assertEquals("SuperSU\r\nv2.82", ((TextView) ((ViewGroup) apps.getChildAt(0)).getChildAt(1)).getText().toString());
        // The status follows the fake su's exit value 255 from @Before, not the su file or the
        // installed app.
        assertTrue(((TextView) screen.findViewById(R.id.rootStatusText)).getText().toString().contains("not rooted"));
        assertFoundSuRowsFirst(rows(screen.findViewById(R.id.llRootDetailsContainer)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llLocations).getVisibility());
    }

    /** Rows of both root-info screens with su only in /data/local/xbin/: its rows, then the rest. */
    static void assertFoundSuRowsFirst(List<String> rows) {
        // The twelve rows are four locations of three rows each (Command, Result, Analysis): the
        // found /data/local/xbin/ at 0 to 2, /sbin at 3 to 5, /system/bin at 6 to 8 and
        // /system/xbin at 9 to 11.
        assertEquals(12, rows.size());
        assertEquals("Command=ls -l /data/local/xbin/su", rows.get(0));
        // An ls -l line for a regular file starts with "-" and ends with the path and a newline.
        assertTrue(rows.get(1), rows.get(1).matches("Result=-.* /data/local/xbin/su\n"));
        assertEquals("Analysis=The su binary exists at this location.", rows.get(2));
        assertEquals("Command=ls -l /sbin/su", rows.get(3));
        assertEquals("Result=/sbin/su : no such file or permission denied", rows.get(4));
        assertEquals("Command=ls -l /system/bin/su", rows.get(6));
        assertEquals("Analysis=/system/xbin/su does not exist", rows.get(11));
    }

    @Test
    public void rootInfoWithoutSuperuserAppShowsMessageAndHidesLocations() {
        // No superuser app is installed in this test, so the list holds only the message.
        View screen = pick(R.id.rootInfo).getView();
        ViewGroup apps = screen.findViewById(R.id.linearLayoutSuperApps);
        assertEquals(1, apps.getChildCount());
        assertEquals(home.getString(R.string.no_super_su_msg),
                ((TextView) ((ViewGroup) apps.getChildAt(0)).getChildAt(0)).getText().toString());
        // Both containers are INVISIBLE rather than GONE, and no location rows are added at all.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.llLocations).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.llRootDetailsContainer).getVisibility());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.llRootDetailsContainer)).getChildCount());
    }

    @Test
    public void busyBoxShowsPathAndNotInstalled() {
        View screen = pick(R.id.busyBox).getView();
        List<String> rows = rows(screen.findViewById(R.id.llBusyBoxDetailsContainer));
        assertEquals(1, rows.size());
        // The JVM's PATH with each colon shown as ", "; it is the only row when no busybox exists.
        assertEquals("SYSTEM PATH=" + System.getenv("PATH").replace(":", ", "), rows.get(0));
        assertEquals("BusyBox is not installed.", ((TextView) screen.findViewById(R.id.busyBoxLibrary)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.llBusyBoxGetTitle).getVisibility());
    }

    @Test
    public void busyBoxInTwoLocationsShowsEachWithOnlyItsOwnDirectory() throws Exception {
        // The su file gives /data/local/xbin/ a second name besides busybox for its listing to
        // show, and /data/local/ also lists the xbin folder.
        deviceFiles.create("/data/local/xbin/busybox", "/data/local/xbin/su", "/data/local/busybox");
        View screen = pick(R.id.busyBox).getView();
        assertBusyBoxRowsPerLocation(rows(screen.findViewById(R.id.llBusyBoxDetailsContainer)));
        assertEquals("BusyBox is installed.", ((TextView) screen.findViewById(R.id.busyBoxLibrary)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBusyBoxGetTitle).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBusyBoxDetailsContainer).getVisibility());
    }

    /** Rows of both BusyBox screens with busybox in /data/local/xbin/ and /data/local/. */
    static void assertBusyBoxRowsPerLocation(List<String> rows) {
        // Index 0 is not checked; rows 1 to 3 and rows 4 to 6 belong to the two locations, in this
        // order.
        assertEquals(7, rows.size());
        String[] locations = {"/data/local/xbin/", "/data/local/"};
        String contents = "Directory contents=";
        for (int i = 0; i < locations.length; i++) {
            // For i = 1 the slice is rows 4 to 6: Location, Binary info and Directory contents.
            List<String> own = rows.subList(1 + 3 * i, 4 + 3 * i);
            assertEquals("Location=" + locations[i] + "busybox", own.get(0));
            assertTrue(own.get(1), own.get(1).matches("Binary info=-.* " + locations[i] + "busybox\n"));
            assertTrue(own.get(2), own.get(2).startsWith(contents));
            // Splits the shown listing on ", " and compares it with the real folder's names,
            // sorting both sides since File.list gives no set order.
            String[] shown = own.get(2).substring(contents.length()).split(", ");
            String[] names = new File(locations[i]).list();
            Arrays.sort(shown);
            Arrays.sort(names);
            assertArrayEquals(names, shown);
        }
    }

    @Test
    public void deviceInfoPairsSeventeenLabelsWithBuildValues() {
        ListView list = pick(R.id.deviceInfo).getView().findViewById(R.id.deviceInfoList);
        // Unlike the dashboard's seven rows, this list holds seventeen and starts with Board
        // rather than Brand.
        assertEquals(17, list.getAdapter().getCount());
        assertEquals("Board=" + Build.BOARD, listText(list, 0));
        assertEquals("Serial=" + Build.SERIAL, listText(list, 12));
        assertEquals("SDK level=" + Build.VERSION.SDK_INT, listText(list, 16));
    }

    @Test
    public void faqButtonsToggleTheirOwnAnswer() {
        assertEachButtonTogglesItsOwnAnswer(pick(R.id.faq).getView());
    }

    /** Clicks each FAQ question twice: only its own answer shows, then hides again. */
    static void assertEachButtonTogglesItsOwnAnswer(View screen) {
        // Buttons and answers pair by index; each answer is closed again before the next button is
        // clicked, so only the clicked one should be open.
        int[] buttons = {R.id.expandableButton1, R.id.expandableButton2, R.id.expandableButton3,
                R.id.expandableButton4, R.id.expandableButton5, R.id.expandableButton6};
        int[] answers = {R.id.expandableLayout1, R.id.expandableLayout2, R.id.expandableLayout3,
                R.id.expandableLayout4, R.id.expandableLayout5, R.id.expandableLayout6};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            for (int j = 0; j < answers.length; j++) {
                assertEquals(j == i ? View.VISIBLE : View.GONE, screen.findViewById(answers[j]).getVisibility());
            }
            screen.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, screen.findViewById(answers[i]).getVisibility());
        }
    }

    @Test
    public void disclaimerShowsItsText() {
        View screen = pick(R.id.disclaimer).getView();
        assertEquals(home.getString(R.string.text_disclaimer),
                ((TextView) screen.findViewById(R.id.disclaimerTextView)).getText().toString());
    }

    @Test
    public void shareOpensChooserWithMessageAndStoreLink() {
        pick(R.id.shareApp).getView().findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent itself in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share_msg) + "http://play.google.com/store/apps/details?id=com.weldanor.rootchecker",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(": http://"));
    }

    @Test
    public void rateOpensTheAppsStoreListing() {
        pick(R.id.rateApp).getView().findViewById(R.id.rateButton).performClick();
        assertEquals("market://details?id=com.weldanor.rootchecker", shadowOf(home).getNextStartedActivity().getDataString());

        LaunchTest.browserOnly();
        // Clicks the same Rate screen again without a new pick; now only a browser is installed,
        // so the market URI fails and the http listing opens.
        current().getView().findViewById(R.id.rateButton).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private Intent click(View screen, int viewId) {
        screen.findViewById(viewId).performClick();
        // Returns null when the click starts nothing, and callers then fail with a
        // NullPointerException on the returned intent.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndEachLinkStartsItsIntent() {
        View screen = pick(R.id.aboutUs).getView();
        assertEquals("Version 3.6", ((TextView) screen.findViewById(R.id.txtVersionCode)).getText().toString());
        // Each of these six views holds in its tag the exact URI its click opens.
        int[] byTag = {R.id.privacyPolicy, R.id.imgWebsite, R.id.imgBehanceWeldanor, R.id.imgVipList, R.id.imgFacebookSR, R.id.imgFacebookWeldanor};
        for (int id : byTag) {
            assertEquals(screen.findViewById(id).getTag(), click(screen, id).getDataString());
        }
        Intent instagram = click(screen, R.id.imgInstagramWeldanor);
        assertEquals("http://instagram.com/_u/weldanor", instagram.getDataString());
        // Two links name an app package, so once activities are checked they cannot resolve
        // without that app.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("twitter://user?screen_name=weldanor", click(screen, R.id.imgTwitterWeldanor).getDataString());
        Intent googlePlus = click(screen, R.id.imgGooglePlusWeldanor);
        assertEquals("https://plus.google.com/+Weldanor/", googlePlus.getDataString());
        assertEquals("com.google.android.apps.plus", googlePlus.getPackage());
        assertEquals("market://details?id=com.weldanor.rootchecker", click(screen, R.id.ratingStar).getDataString());
        assertEquals("market://search?q=pub:Weldanor", click(screen, R.id.imgPortfolio).getDataString());
        Intent share = click(screen, R.id.imgShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.weldanor.rootchecker"));
    }

    @Test
    public void aboutUsesFacebookAppAndFallsBackToWebWithoutOtherApps() {
        LaunchTest.installApp("com.facebook.katana", "Facebook", "1");
        View screen = pick(R.id.aboutUs).getView();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/weldanor", click(screen, R.id.imgFacebookWeldanor).getDataString());

        // From here only http and https links resolve, so each app-specific link falls back to its
        // web form.
        LaunchTest.browserOnly();
        assertEquals("http://instagram.com/weldanor", click(screen, R.id.imgInstagramWeldanor).getDataString());
        assertEquals("https://twitter.com/#!/weldanor", click(screen, R.id.imgTwitterWeldanor).getDataString());
        Intent googlePlus = click(screen, R.id.imgGooglePlusWeldanor);
        assertEquals("https://plus.google.com/+Weldanor/", googlePlus.getDataString());
        // The web fallback here keeps the same URI but drops the package.
        assertEquals(null, googlePlus.getPackage());
        assertEquals("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker", click(screen, R.id.ratingStar).getDataString());
        assertEquals("https://play.google.com/store/search?q=pub:Weldanor", click(screen, R.id.imgPortfolio).getDataString());
    }
}
