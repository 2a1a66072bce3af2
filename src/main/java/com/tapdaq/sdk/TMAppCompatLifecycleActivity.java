/*
 * Forwards each activity lifecycle callback to the SDK singleton and then to the superclass, so
 * any activity that extends this class reports its create, start, resume, pause, stop and destroy
 * events without extra code.
 */
package com.tapdaq.sdk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TMAppCompatLifecycleActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is told before super.onCreate runs.
        Tapdaq.getInstance().onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Tapdaq.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause is reported through onPaused, while every other callback is reported under its own
        // name.
        Tapdaq.getInstance().onPaused(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Tapdaq.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Tapdaq.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Tapdaq.getInstance().onStop(this);
        super.onStop();
    }


}
