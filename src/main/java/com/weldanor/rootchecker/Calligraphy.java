/*
 * Application class holding state shared by all screens: the interaction counter that BaseActivity
 * reads and a lazily built analytics tracker. At startup it initializes push messaging and sets
 * the default font path used by the font-wrapping context.
 */
package com.weldanor.rootchecker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Calligraphy extends Application {

    /**
     * Static, so it carries across activities but starts again at 0 in a new process.
     */
    public static int interactionCount = 0;

    private Tracker tracker;

    /**
     * Synchronized so that concurrent first calls build only one tracker from the global_tracker
     * config.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this).init();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Menlo-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

    }

}
