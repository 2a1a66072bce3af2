/*
 * Checks the start-up path under Robolectric, from the launcher through the splash to the welcome
 * or home screen, and the permission result that leaves the welcome screen. It also holds fixtures
 * that HomeScreensTest calls: a shell script posing as su, package records, a browser-only intent
 * setup and a rule for files at device paths.
 */
package com.weldanor.rootchecker;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.activities.SplashActivity;
import com.weldanor.rootchecker.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Puts a su first on PATH (see pom.xml) that reads the app's commands up to "exit" and ends
     * with the given exit value.
     */
    static void fakeSu(int exitValue) throws Exception {
        // The path is relative to the working directory, and each call rewrites the same file, so
        // the latest exit value wins.
        File su = new File("target/test-bin/su");
        su.getParentFile().mkdirs();
        // The loop reads the app's commands from stdin and stops at the line "exit" or at end of
        // input, then exits with the given value, which is written into the script text.
        Files.write(su.toPath(), ("#!/bin/sh\nwhile read -r line; do [ \"$line\" = exit ] && break; done\nexit "
                + exitValue + "\n").getBytes());
        // Without the execute bit the script could not be run as a command from PATH.
        su.setExecutable(true);
    }

    /** Installs an app on the device, with a label, a version and an icon. */
    static void installApp(String packageName, String label, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        // The label goes on ApplicationInfo as a non-localised label, so no resources are needed
        // to show it.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.RED));
    }

    /**
     * Makes the device refuse intents that no activity handles, and installs one browser for
     * http and https links, so app-specific links fail and web links open.
     */
    static void browserOnly() {
        // Robolectric then makes startActivity throw ActivityNotFoundException for any intent that
        // no registered activity resolves, which sends the app into its fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without it would
        // match none of them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /**
     * Empty files at the fixed device paths that the screens probe (CI runs as root), removed
     * after the test together with the folders made for them.
     */
    static class DeviceFiles extends ExternalResource {
        /**
         * Works as a stack: the newest entry comes off first, so a file is deleted before its
         * folder and inner folders before outer ones.
         */
        private final Deque<File> made = new ArrayDeque<>();

        void create(String... paths) throws IOException {
            for (String path : paths) {
                File file = new File(path);
                List<File> missing = new ArrayList<>();
                // Walks up until it reaches an existing folder, adding each missing one at the
                // front; for /data/local/xbin/su with only /data present this gives [/data/local,
                // /data/local/xbin].
                for (File dir = file.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
                    missing.add(0, dir);
                }
                for (File dir : missing) {
                    dir.mkdir();
                    made.push(dir);
                }
                // Only files this call created are recorded, so a file that already existed is
                // left in place and a repeated path is never deleted twice.
                if (file.createNewFile()) {
                    made.push(file);
                }
            }
        }

        @Override
        protected void after() {
            while (!made.isEmpty()) {
                made.pop().delete();
            }
        }
    }

    @Test
    public void launcherOpensWelcomeWithoutStoragePermission() throws Exception {
        // Without the storage permission, launch ends on the welcome screen.
        Activity screen = AppHost.launch(false);
        assertEquals(WelcomeActivity.class, screen.getClass());
        assertEquals("Grant permission", ((TextView) screen.findViewById(R.id.permission_btn)).getText().toString());
    }

    @Test
    public void launcherOpensHomeWithStoragePermission() throws Exception {
        // Exit value 0 yields "rooted" on the dashboard.
        fakeSu(0);
        Activity screen = AppHost.launch(true);
        assertEquals(MainActivity.class, screen.getClass());
        String status = ((TextView) screen.findViewById(R.id.rootStatusText)).getText().toString();
        assertTrue(status, status.startsWith("Model: robolectric\nRoot access: rooted\nAndroid 15 ("));
    }

    @Test
    public void splashWaitsThenOpensNextScreenAndFinishes() throws Exception {
        // Granted first, so the splash's target is MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash's wait runs on its own thread, so draining the looper at once starts nothing
        // yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // This is real time, 500 ms past the splash's 2 s wait; the idle after it runs what that
        // thread posted to the main looper.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welcomeButtonRequestsPermissionAndResultOpensHome() throws Exception {
        Activity welcome = AppHost.launch(false);
        welcome.findViewById(R.id.permission_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Even a denied result moves on to MainActivity.
        welcome.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
