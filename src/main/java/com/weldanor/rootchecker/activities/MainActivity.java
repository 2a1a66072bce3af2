/*
 * Hosts the app's single fragment container behind a navigation drawer and toolbar, and runs the
 * ad banner's lifecycle. onCreate sets up analytics and ads through AdManager, wires the drawer,
 * and then adds the dashboard as the first fragment. Each drawer item except the store link
 * replaces the container's fragment, pushes that change on the back stack and sets the toolbar
 * title. The toolbar is a public static that fragments such as ShareFragment use to set their own
 * title. AdManager's static adView and adCounter are shared state that this activity's lifecycle
 * callbacks and drawer clicks read and change.
 */
package com.weldanor.rootchecker.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldanor.rootchecker.R;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private AdManager adHelper;
    private DrawerLayout drawerLayout;
    /**
     * Used as the name of every back-stack entry pushed from the drawer.
     */
    public static String fragmentTag = "ROOTCHECKER";
    /**
     * Static so fragments can reach it as MainActivity.toolbar; it holds the toolbar of the most
     * recently created MainActivity.
     */
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Stored in AdManager's static field before any fragment exists, because fragments such as
        // ShareFragment call AdManager.analytics in onCreateView.
        AdManager.analytics = FirebaseAnalytics.getInstance(this);
        adHelper = new AdManager(getApplicationContext(), this);
        adHelper.loadBanner(getString(R.string.admob_app_id), false);
        adHelper.initializeAdServices();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before setupNavigationDrawer, which attaches the drawer toggle to this same
        // toolbar.
        setSupportActionBar(toolbar);
        setupNavigationDrawer();
        toolbar.setTitle(R.string.app_name);
        DashboardFragment dashboardFragment = new DashboardFragment();
        // Added without addToBackStack, so the dashboard is the base entry; pressing back on it
        // falls through to the default back handling instead of popping a fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, dashboardFragment).commit();

    }

    /**
     * Registers the item listener, then looks up the drawer layout and attaches a hamburger toggle
     * to it. Each fragment item follows the same steps: set title, replace the container with a
     * new instance, push to back stack and close the drawer.
     */
    public void setupNavigationDrawer() {

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // A null tint list keeps the menu icons' own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Counted before the switch, so every selection bumps the ad counter, including
                // the store link and any id not handled below.
                AdManager.adCounter++;
                switch (menuItem.getItemId()) {
                    case R.id.rateApp:
                        toolbar.setTitle(R.string.menu_rate_app);
                        RateAppFragment rateAppFragment = new RateAppFragment();
                        // replace with addToBackStack lets back restore the previous fragment; the
                        // title is not restored here, so a returning fragment has to set it
                        // itself, as ShareFragment does in onResume.
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, rateAppFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.shareApp:
                        toolbar.setTitle(R.string.menu_shareApp);
                        ShareFragment shareFragment = new ShareFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, shareFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.moreApps:
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Unlike the other items, this leaves the app and keeps both the drawer
                        // open and the title unchanged. Without a store app, the search opens
                        // over https.
                        i.setData(Uri.parse("market://search?q=pub:Weldanor"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // Fallback for devices with no app that handles the market scheme; the
                            // same publisher search opens in a browser.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Weldanor")));
                        }
                        break;

                    case R.id.checkRoot:
                        toolbar.setTitle(R.string.app_name);
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        // Pushes a fresh dashboard on top rather than popping back to the base
                        // one, so choosing this item repeatedly makes the back stack longer.
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, dashboardFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.disclaimer:
                        toolbar.setTitle(R.string.app_activity_disclaimer);
                        DisclaimerFragment disclaimerFragment = new DisclaimerFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, disclaimerFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.aboutUs:
                        toolbar.setTitle(R.string.app_activity_about_us);
                        AboutFragment aboutFragment = new AboutFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, aboutFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.faq:
                        toolbar.setTitle(R.string.app_activity_faq_info);
                        FaqFragment faqFragment = new FaqFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, faqFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.deviceInfo:
                        toolbar.setTitle(R.string.app_activity_device_info);
                        DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, deviceInfoFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.busyBox:
                        toolbar.setTitle(R.string.app_activity_busy_box_info);
                        BusyBoxFragment busyBoxFragment = new BusyBoxFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, busyBoxFragment).commit();
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.rootInfo:
                        toolbar.setTitle(R.string.app_activity_root_info);
                        RootInfoFragment rootInfoFragment = new RootInfoFragment();
                        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentTag).replace(R.id.fragment_container, rootInfoFragment).commit();
                        drawerLayout.closeDrawers();
                        break;
                }

                // Returning true for every id marks the selection as handled for the
                // NavigationView.
                return true;
            }
        });

        // Safe to assign after the listener is set, because drawerLayout is only read when an item
        // is clicked, which can only happen after this method returns.
        drawerLayout = (DrawerLayout) findViewById(R.id.snackbar_main);

        // The overridden callbacks only call super, so the toggle behaves as a plain
        // ActionBarDrawerToggle.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the toolbar's hamburger icon to match the drawer's current open or closed state.
        drawerToggle.syncState();
    }


    @Override
    protected void onPause() {
        // The banner view is static and may be null if it was never created or has already been
        // destroyed, so each lifecycle call checks it first.
        if (AdManager.adView != null) {
            AdManager.adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.adView != null) {
            AdManager.adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (AdManager.adView != null) {
            AdManager.adView.destroy();
            // Cleared after destroy so later pause or resume calls skip a destroyed view.
            AdManager.adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // When advanceAdCycle returns true, the back press is consumed and nothing else happens;
        // otherwise the default handling pops the fragment back stack or finishes the activity.
        if (adHelper.advanceAdCycle()) {
            ;//do nothing
        } else {
            super.onBackPressed();
        }
    }

}
