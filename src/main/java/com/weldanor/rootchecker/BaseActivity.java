/*
 * Base for the app's screens. It wraps each activity's own layout in a shared drawer layout with a
 * toolbar and navigation menu, applies the font-wrapping context, locks portrait, sends an
 * analytics screen view and initializes interstitial ads. Subclasses call setContentView(layoutId)
 * in onCreate. That call inflates activity_base, puts their layout inside its content frame and
 * then wires the drawer, so the drawer fields are usable only after it. A process-wide counter in
 * Calligraphy, raised by drawer choices and back presses, decides when onBackPressed shows an
 * interstitial instead of leaving the screen.
 */
package com.weldanor.rootchecker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.Tracker;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.weldanor.rootchecker.listener.TapdaqInitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Assigned first by setContentView from the inflated activity_base, then looked up again in
     * setupNavigation. The menu handlers close the drawer through it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Must be set before setupNavigation runs, because the drawer toggle is built around it. That
     * is why setContentView assigns it first.
     */
    private Toolbar toolbar;

    /**
     * Routes menu taps to screen launches or a share chooser, and attaches the drawer toggle. It
     * needs the content view already in place, because it finds navigation_view and
     * activity_container by id and passes the toolbar to the toggle.
     */
    public void setupNavigation() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Every menu tap counts toward the threshold that onBackPressed checks,
                        // whichever item was chosen.
                        Calligraphy.interactionCount++;
                        switch (item.getItemId()) {
                            case R.id.checkRoot:
                                // Each screen choice starts a new activity from the application
                                // context and closes the drawer. The current activity is not
                                // finished, so it stays on the back stack.
                                Intent intent = new Intent(getApplicationContext(), com.weldanor.rootchecker.activities.MainActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.busyBox:
                                Intent intent1 = new Intent(getApplicationContext(), BusyBoxActivity.class);
                                startActivity(intent1);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.rootInfo:
                                Intent intent2 = new Intent(getApplicationContext(), RootInfo.class);
                                startActivity(intent2);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.deviceInfo:
                                Intent intent3 = new Intent(getApplicationContext(), DeviceDetails.class);
                                startActivity(intent3);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.moreApps:
                                Intent intent4 = new Intent(getApplicationContext(), MoreAppsActivity.class);
                                startActivity(intent4);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.faq:
                                Intent intent5 = new Intent(getApplicationContext(), FAQActivity.class);
                                startActivity(intent5);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.disclaimer:
                                Intent intent6 = new Intent(getApplicationContext(), DisclaimerActivity.class);
                                startActivity(intent6);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.aboutUs:
                                Intent intent7 = new Intent(getApplicationContext(), AboutUsActivity.class);
                                startActivity(intent7);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.shareApp:
                                // The share text is the share message followed directly by the
                                // store URL, with no separator added here. Unlike the screen
                                // choices, this case leaves the drawer open.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        getResources().getString(R.string.share_msg) +
                                                "http://play.google.com/store/apps/details?id=com.weldanor.rootchecker");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                        getResources().getString(R.string.tm_check_app));
                                sendIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.action_share)));
                                overridePendingTransition(R.anim.push_in, R.anim.push_out);
                                break;
                        }
                        // Returns true for every id, including ids that no case matches, so each
                        // tap counts as handled.
                        return true;
                    }
                }
        );

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_container);
        // The overrides only call super, so the toggle behaves like the stock one. The two strings
        // are its accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toolbar icon to the drawer's current state. setContentView then replaces
        // that icon with its own drawable.
        drawerToggle.syncState();
    }

    @Override
    protected void attachBaseContext(final Context newBase) {

        // Wrapping the base context lets the font library apply the default font configured in
        // Calligraphy.onCreate to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so activity_base's root must itself be a DrawerLayout. The
        // subclass layout is attached inside its activity_content frame.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        FrameLayout container = (FrameLayout) drawerLayout.findViewById(R.id.activity_content);

        getLayoutInflater().inflate(layoutResId, container, true);
        super.setContentView(drawerLayout);

        // Looked up only after super.setContentView, so findViewById searches the new hierarchy.
        // It becomes the action bar before setupNavigation needs it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupNavigation();

        // Runs after setupNavigation so that this drawable replaces the icon the drawer toggle
        // installed.
        toolbar.setNavigationIcon(R.drawable.ic_icon_navigation);

    }

    @Override
    public void onBackPressed() {

        // The counter is shared by all activities, and drawer taps add to it too, so the threshold
        // can be reached on any screen.
        Calligraphy.interactionCount++;

        // Trace from 0: presses one to four bring the counter to 1 through 4, and each leaves the
        // screen normally. The fifth press brings it to 5, shows an interstitial if one is ready
        // and resets the counter to 0. That fifth press skips super, so the screen stays open.
        if (Calligraphy.interactionCount >= 5) {

            Tapdaq.getInstance().loadInterstitial(this, "default", new TMAdListener());
            Tapdaq.getInstance().loadInterstitial(this, new TMAdListener());
            // An ad is shown only if one is already ready for the default tag. Otherwise the press
            // just logs, and the counter is still reset.
            if (Tapdaq.getInstance().isInterstitialReady(this, "default")) {
                //Interstitial fullscreen ads
                Tapdaq.getInstance().showInterstitial(this, "default", new TMAdListener());
            } else {
                Log.i("MEDIATION-SAMPLE", "Interstitial ad not available, call Load first");
            }


            Calligraphy.interactionCount = 0;
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Assumes the application object is Calligraphy, whose tracker is created once and shared.
        // The screen name is the subclass's simple name, for example BusyBoxActivity.
        Tracker mTracker = ((Calligraphy) getApplication()).getTracker();
        mTracker.setScreenName(this.getClass().getSimpleName());

        mTracker.send(
                new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
                        .build());


        // A single placement tagged "default" that accepts portrait and landscape interstitials.
        // onBackPressed loads and shows under the same tag, so the two strings must match.
        List<TapdaqPlacement> tapdaqPlacements = new ArrayList<>();
        TapdaqPlacement tapdaqPlacement = TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT, CreativeType.INTERSTITIAL_LANDSCAPE), "default");
        tapdaqPlacements.add(tapdaqPlacement);

        TapdaqConfig config = new TapdaqConfig(this);
        config.withPlacementTagSupport(tapdaqPlacements.toArray(new TapdaqPlacement[tapdaqPlacements.size()]));

        // Called in the onCreate of every screen. The result of initialization goes to
        // TapdaqInitListener.
        Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new TapdaqInitListener());

    }
}
