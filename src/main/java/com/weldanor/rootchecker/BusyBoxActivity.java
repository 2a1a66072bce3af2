/*
 * Reports whether a busybox binary exists in a fixed list of directories. For each hit it fills a
 * two-column table with the path, the ls -l output and the names of the files in that directory.
 * onCreate sets the layout, starts a banner ad, then runs detectBinary, which appends rows through
 * addInfoRow and finally sets the status text. If nothing is found, the table and its title are
 * hidden. The banner follows the activity through onPause, onResume and onDestroy.
 */
package com.weldanor.rootchecker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BusyBoxActivity extends BaseActivity {

    /**
     * Null until setupAdView runs; the lifecycle methods skip it while it is null.
     */
    private AdView adView;

    /**
     * Appends one horizontal row to llBusyBoxDetailsContainer: a white label cell and a green
     * value cell, weighted 3 and 2. The font asset is loaded again on every call.
     */
    private void addInfoRow(String title, String details) {

        LinearLayout.LayoutParams layoutRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2);

        TextView tvField = new TextView(BusyBoxActivity.this);
        TextView tvData = new TextView(BusyBoxActivity.this);

        TextViewCompat.setTextAppearance(tvField, R.style.WhiteTextList);
        TextViewCompat.setTextAppearance(tvData, R.style.GreenText);

        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Menlo-Regular.ttf");
        tvField.setTypeface(fontFace);
        tvField.setText(title);

        tvData.setTypeface(fontFace);
        tvData.setText(details);

        LinearLayout ll = new LinearLayout(this);
        // LayoutParams margins are raw pixels, so this gap is 10px whatever the screen density.
        layoutRowParams.bottomMargin = 10;
        ll.setLayoutParams(layoutRowParams);

        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.llBusyBoxDetailsContainer);

        ll.addView(tvField, layoutParams1);
        ll.addView(tvData, layoutParams2);

        // Rows appear in call order: PATH first, then location, information and applets for each
        // directory hit.
        linearLayout1.addView(ll);

    }

    private void setupAdView() {

        // The app's AdMob id; the banner's own ad unit is set in the layout.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Shows the banner once an ad loads. On failure it uses GONE, so the banner takes no space
        // in the layout.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Adds a SYSTEM PATH row, then checks each listed directory in order for the named file. Every
     * hit adds its own location, information and applets rows, so a binary found in two
     * directories produces two sets. The status text says installed if at least one hit occurred.
     */
    private void detectBinary(String command) {

        Map<String, String> envs = System.getenv();
        String pathString = "";

        for (Map.Entry<String, String> entry : envs.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.contentEquals("PATH")) {
                // Example: a PATH of /sbin:/system/bin becomes "/sbin, /system/bin". If there is
                // no PATH variable, no row is added.
                pathString = value.replace(":", ", ");
                addInfoRow("SYSTEM PATH", pathString);
            }
        }


        boolean isFound = false;
        // Each entry ends with a slash, so appending the command gives a full path such as
        // /system/xbin/busybox.
        String[] directories = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (int i = 0; i < directories.length; i++) {
            String address = directories[i];
            if (new File(address + command).exists()) {
                addInfoRow(getResources().getString(R.string.tm_binary_location), address + command);
                isFound = true;

                File directory = new File(address);

                // If running ls fails, the error is printed and skipped, and the other rows for
                // this hit are still added.
                try {
                    addInfoRow(getResources().getString(R.string.tm_binary_information), listFileInfo(address + command));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Joins the names of every file in the binary's directory, not only busybox links,
                // with ", " between them and none after the last. For example, [a, b, c] gives "a,
                // b, c". listFiles returns null when the directory can't be read, and then the
                // applets row is left out.
                StringBuilder sb = new StringBuilder();
                File[] files = directory.listFiles();
                if (files != null) {
                    for (int j = 0; j < files.length; j++) {
                        if (j == files.length - 1) {
                            sb.append(files[j].getName());
                        } else {
                            sb.append(files[j].getName() + ", ");
                        }
                    }
                    addInfoRow(getResources().getString(R.string.tm_supported_applets), sb.toString());
                }
            }

        }// for each end here..
        TextView tvBusyBox = (TextView) findViewById(R.id.busyBoxLibrary);

        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Menlo-Regular.ttf");
        tvBusyBox.setTypeface(fontFace);
        tvBusyBox.setLineSpacing(10, 1);
        tvBusyBox.setPadding(10, 8, 0, 0);

        if (isFound == true) {
            tvBusyBox.setText(R.string.busybox_installed);
        } else {
            tvBusyBox.setText(R.string.busybox_notinstalled);

            LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.llBusyBoxGetTitle);
            LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.llBusyBoxDetailsContainer);

            // INVISIBLE keeps the views' space in the layout. The details container still holds
            // the SYSTEM PATH row, which is hidden along with it.
            linearLayout1.setVisibility(View.INVISIBLE);
            linearLayout2.setVisibility(View.INVISIBLE);


        }

    }


    /**
     * Runs ls -l without su and returns its output, read in 4096-byte chunks up to the end of the
     * stream.
     */
    public String listFileInfo(String name) throws IOException {
        Process lsProcess = Runtime.getRuntime().exec(new String[]{"ls", "-l", name});
        InputStream iStream = lsProcess.getInputStream();
        byte[] buffer = new byte[4096];
        String output = new String();
        for (; ; ) {
            int read = iStream.read(buffer);
            if (read < 0) {
                break;
            }
            output += new String(buffer, 0, read);
        }
        // Destroyed only after stdout reaches end of stream. The exit code is not checked, so the
        // result is whatever ls printed to stdout, which may be empty.
        lsProcess.destroy();
        return output;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busy_box);

        // The layout must be set first, because setupAdView and detectBinary both look up views in
        // it.
        setupAdView();

        detectBinary("busybox");

    }

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            // Pauses the banner while the screen is not in the foreground; onResume resumes it.
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
