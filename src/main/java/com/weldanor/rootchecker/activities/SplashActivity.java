/*
 * Shows a splash layout for two seconds, then opens the next screen and finishes itself so that
 * back does not return to the splash. The storage-permission check in onCreate has to run before
 * LaunchTask starts, because onPreExecute reads canSkipWelcome to choose the target. On API 23 and
 * above, WelcomeActivity is opened until write-storage permission has been granted; below that,
 * MainActivity is always opened.
 */
package com.weldanor.rootchecker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.helper.AdManager;

public class SplashActivity extends AppCompatActivity {

    private boolean hasStoragePermission;
    private boolean canSkipWelcome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdManager.analytics = FirebaseAnalytics.getInstance(this);
        checkStoragePermission();
        if (hasStoragePermission) {
            canSkipWelcome = true;
        }
        new LaunchTask().execute();
    }

    private void checkStoragePermission() {
        hasStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread, and doInBackground only
     * waits on a worker thread.
     */
    private class LaunchTask extends AsyncTask {
        Intent nextIntent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Below API 23, permissions are granted at install time, so the welcome screen is
            // skipped regardless of canSkipWelcome.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (canSkipWelcome) {
                    nextIntent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    nextIntent = new Intent(SplashActivity.this, WelcomeActivity.class);
                }
            } else {
                nextIntent = new Intent(SplashActivity.this, MainActivity.class);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Sleeps off the UI thread so the splash stays responsive; an interrupt only
                // shortens the delay before navigation.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            startActivity(nextIntent);
            finish();
        }
    }
}
