/*
 * Lists the device's build properties as label and value pairs in a ListView, with a banner ad.
 * onCreate sets the layout, starts the banner, then builds two parallel arrays, localized labels
 * and Build values, and gives both to DeviceInfoAdapter. The banner follows the activity through
 * onPause, onResume and onDestroy.
 */
package com.weldanor.rootchecker;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.weldanor.rootchecker.helper.DeviceInfoAdapter;

public class DeviceDetails extends BaseActivity {

    /**
     * Null until setupAdView runs; the lifecycle methods check for null before using it.
     */
    private AdView adView;

    /**
     * Requests a banner and shows it only when an ad arrives. On failure it is set to GONE, so no
     * empty slot remains.
     */
    private void setupAdView() {

        // The app's AdMob id; the banner's own ad unit is set in the layout.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details);

        setupAdView();

        ListView listView = (ListView) findViewById(R.id.deviceInfoList);

        // Entry i here labels entry i of infoData, so a new field must go into both arrays at the
        // same index. For example, di_serial at index 12 pairs with Build.SERIAL. Each array holds
        // 17 entries.
        String[] infoFields = new String[]{

                getResources().getString(R.string.di_board),
                getResources().getString(R.string.di_boot_loader),
                getResources().getString(R.string.di_brand),
                getResources().getString(R.string.di_device),
                getResources().getString(R.string.di_display),
                getResources().getString(R.string.di_fingerprint),
                getResources().getString(R.string.di_hardware),
                getResources().getString(R.string.di_host),
                getResources().getString(R.string.di_id),
                getResources().getString(R.string.di_manufacturer),
                getResources().getString(R.string.di_model),
                getResources().getString(R.string.di_product),
                getResources().getString(R.string.di_serial),
                getResources().getString(R.string.di_tags),
                getResources().getString(R.string.di_type),
                getResources().getString(R.string.di_release),
                getResources().getString(R.string.di_sdk_int)

        };

        // SDK_INT is an int, so it is converted to a string to fit the array, for example 23
        // becomes "23".
        String[] infoData = new String[]{

                Build.BOARD,
                Build.BOOTLOADER,
                Build.BRAND,
                Build.DEVICE,
                Build.DISPLAY,
                Build.FINGERPRINT,
                Build.HARDWARE,
                Build.HOST,
                Build.ID,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT,
                Build.SERIAL,
                Build.TAGS,
                Build.TYPE,
                android.os.Build.VERSION.RELEASE,
                String.valueOf((android.os.Build.VERSION.SDK_INT))

        };

        // The adapter pairs the two arrays by position; their lengths and order must stay in step.
        DeviceInfoAdapter deviceInfoAdapter = new DeviceInfoAdapter(this, infoFields, infoData);


        listView.setAdapter(deviceInfoAdapter);

    }

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            // Pauses the banner while the screen is hidden; onResume resumes it and onDestroy
            // releases it.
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
