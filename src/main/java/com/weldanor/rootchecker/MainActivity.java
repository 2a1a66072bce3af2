/*
 * Home screen showing whether the device appears rooted, with its model and Android version, plus
 * a short list of device properties and a banner ad. onCreate sets the layout, then starts the
 * banner, runs the root check and fills the summary list. The root check waits for the su process
 * to exit before the list is filled. The banner follows the activity through onPause, onResume and
 * onDestroy.
 */
package com.weldanor.rootchecker;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.weldanor.rootchecker.helper.DeviceInfoAdapter;
import com.weldanor.rootchecker.helper.VersionCodeName;

import java.io.DataOutputStream;
import java.io.IOException;

public class MainActivity extends BaseActivity {

    private AdView adView;


    /**
     * Shows a 7-entry subset of the device properties. The two arrays are paired by index through
     * DeviceInfoAdapter, for example di_model at index 3 with Build.MODEL.
     */
    private void showDeviceSummary() {

        ListView listView = (ListView) findViewById(R.id.deviceInfoList);

        String[] infoFields = new String[]{

                getResources().getString(R.string.di_brand),
                getResources().getString(R.string.di_device),
                getResources().getString(R.string.di_manufacturer),
                getResources().getString(R.string.di_model),
                getResources().getString(R.string.di_product),
                getResources().getString(R.string.di_release),
                getResources().getString(R.string.di_sdk_int)

        };

        String[] infoData = new String[]{

                Build.BRAND,
                Build.DEVICE,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT,
                Build.VERSION.RELEASE,
                String.valueOf((android.os.Build.VERSION.SDK_INT))

        };

        DeviceInfoAdapter deviceInfoAdapter = new DeviceInfoAdapter(this, infoFields, infoData);


        listView.setAdapter(deviceInfoAdapter);
    }


    private void setupAdView() {

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));

        adView = (AdView) this.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The listener is attached before loadAd, so the outcome of this request reaches it.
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

        adView.loadAd(adRequest);
    }

    /**
     * Runs su and counts any exit code other than 255 as rooted. If su can't be started at all,
     * the status reads unknown with an error icon and the method returns early. All three outcomes
     * show three lines: the model, the root status, and the Android release followed by
     * VersionCodeName.get() in parentheses.
     */
    private void checkRootStatus() {

        boolean isRooted = false;

        TextView tvRootStatus = (TextView) findViewById(R.id.rootStatusText);
        ImageView displayImage = (ImageView) findViewById(R.id.rootStatusImage);

        try {
            // exec throws IOException when the su program can't be run, which selects the unknown
            // branch below.
            Process process = Runtime.getRuntime().exec("su whoami");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
            // The input to su ends with exit, so a shell reading it terminates and waitFor can
            // return.
            os.writeBytes("exit\n");
            os.flush();
            try {
                process.waitFor();
                // Example: exit code 0 or 1 counts as rooted; only 255 counts as not rooted.
                if (process.exitValue() != 255) {
                    isRooted = true;
                }
            } catch (InterruptedException e) {

            }
            process.destroy();
        } catch (IOException e) {

            tvRootStatus.setText(

                    getResources().getString(R.string.rsm_model) + " " +
                            Build.MODEL + "\n" +
                            getResources().getString(R.string.rsm_root_unknown) + "\n" +
                            "Android " + Build.VERSION.RELEASE + " (" +
                            VersionCodeName.get() + ")"

            );
            displayImage.setImageResource(R.drawable.icon_phone_error);
            return;
        }

        if (isRooted) {

            tvRootStatus.setText(

                    getResources().getString(R.string.rsm_model) + " " +
                            Build.MODEL + "\n" +
                            getResources().getString(R.string.rsm_root_rooted) + "\n" +
                            "Android " + Build.VERSION.RELEASE + " (" +
                            VersionCodeName.get() + ")"

            );

            // Orange marks a rooted device, green an unrooted one, and the error icon the unknown
            // case.
            displayImage.setImageResource(R.drawable.icon_phone_orange);

        } else {

            tvRootStatus.setText(
                    getResources().getString(R.string.rsm_model) + " " +
                            Build.MODEL + "\n" +
                            getResources().getString(R.string.rsm_root_un_rooted) + "\n" +
                            "Android " + Build.VERSION.RELEASE + " (" +
                            VersionCodeName.get() + ")"
            );

            displayImage.setImageResource(R.drawable.icon_phone_green);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupAdView();

        // The root check runs before the summary list is filled, so the list appears only after su
        // has exited.
        checkRootStatus();
        showDeviceSummary();


    }

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            // Pauses the banner while the screen is hidden; onResume resumes it.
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
