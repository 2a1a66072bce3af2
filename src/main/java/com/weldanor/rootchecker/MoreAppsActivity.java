/*
 * Shows a store search page in a WebView when a network connection is active; otherwise it shows a
 * short toast and leaves the WebView unloaded.
 */
package com.weldanor.rootchecker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

public class MoreAppsActivity extends BaseActivity {

    /**
     * Returns true only when there is an active network that is both available and connected. With
     * no active network it returns false before the other checks run. getActiveNetworkInfo is
     * queried up to three times.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);


        // The network is checked once, when the screen is created; it is not checked again later.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            WebView myWebView = (WebView) findViewById(R.id.moreAppsWebView);
            myWebView.loadUrl("https://play.google.com/store/search?q=pub:Weldanor");
        }

    }

}
