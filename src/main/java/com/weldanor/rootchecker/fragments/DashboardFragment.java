/*
 * Shows the home screen: a root status line with an icon, and a short list of build properties.
 * onCreateView inflates the layout into rootView, reports the screen to analytics and hands the
 * view to AdManager. It then calls updateRootStatus and populateDeviceInfo, which both read
 * rootView and so must run after inflation. updateRootStatus waits on an su process and picks one
 * of three results. populateDeviceInfo pairs seven label strings with seven Build values through
 * DeviceInfoAdapter.
 */
package com.weldanor.rootchecker.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;
import com.weldanor.rootchecker.helper.DeviceInfoAdapter;
import com.weldanor.rootchecker.helper.VersionCodeName;

import java.io.DataOutputStream;
import java.io.IOException;

public class DashboardFragment extends Fragment {
    /**
     * Set once in onCreateView; both private helpers find their views through it, so calling them
     * earlier would dereference null.
     */
    private View rootView;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Set current screen in analytics
        AdManager.analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AdManager adManager = new AdManager(getContext(), getActivity());
        adManager.setSpaceVisibility(rootView);

        // waitFor inside updateRootStatus blocks until the su process exits, so the view is not
        // returned before the root check ends.
        updateRootStatus();
        populateDeviceInfo();

        return rootView;
    }

    private void populateDeviceInfo() {
        ListView deviceInfoList = (ListView) rootView.findViewById(R.id.deviceInfoList);

        // Labels and values are matched by array position; both arrays hold seven entries, and a
        // new entry must go at the same index in both.
        String[] names = new String[] { getResources().getString(R.string.di_brand), getResources().getString(R.string.di_device),
                getResources().getString(R.string.di_manufacturer), getResources().getString(R.string.di_model),
                getResources().getString(R.string.di_product), getResources().getString(R.string.di_release),
                getResources().getString(R.string.di_sdk_int) };

        String[] values = new String[] { Build.BRAND, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT,
                Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT) };

        DeviceInfoAdapter adapter = new DeviceInfoAdapter(getContext(), names, values);

        deviceInfoList.setAdapter(adapter);
    }

    private void updateRootStatus() {
        boolean isRooted = false;
        TextView statusText = (TextView) rootView.findViewById(R.id.rootStatusText);
        ImageView statusImage = (ImageView) rootView.findViewById(R.id.rootStatusImage);

        try {
            // An IOException from starting su or writing to it leads to the unknown-status branch
            // below, not the un-rooted one.
            Process process = Runtime.getRuntime().exec("su whoami");
            DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());

            // These lines go to the process's standard input; the exit line ends the session, and
            // flush pushes the buffered bytes out before waitFor.
            String command = "echo \"Do I have root?\" >/system/sd/temporary.txt\n";
            outputStream.writeBytes(command);
            outputStream.writeBytes("exit\n");
            outputStream.flush();

            try {
                // If this wait is interrupted, exitValue is never read and isRooted stays false,
                // so the screen reports un-rooted.
                process.waitFor();
                // Only exit code 255 counts as not rooted; any other code, 0 or 1 alike, sets
                // isRooted.
                if (process.exitValue() != 255) {
                    isRooted = true;
                }
            } catch (InterruptedException exception) {
            }
            process.destroy();
        } catch (IOException exception) {
            // Shows the unknown text with the error icon and returns, so the text below never
            // replaces it.
            statusText.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL +
                            "\n" + getResources().getString(R.string.rsm_root_unknown) +
                            "\nAndroid " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")"
            );
            statusImage.setImageResource(R.drawable.icon_phone_error);
            return;
        }

        if (isRooted) {
            // The name in brackets is the VERSION_CODES constant that equals SDK_INT.
            statusText.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL +
                            "\n" + getResources().getString(R.string.rsm_root_rooted) +
                            "\nAndroid " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")"
            );

            statusImage.setImageResource(R.drawable.icon_phone_orange);
        } else {
            statusText.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL +
                            "\n" + getResources().getString(R.string.rsm_root_un_rooted) +
                            "\nAndroid " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")"
            );
            statusImage.setImageResource(R.drawable.icon_phone_green);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbar is a static field on MainActivity shared by every screen, so the title is set
        // again each time this fragment resumes.
        MainActivity.toolbar.setTitle(R.string.app_name);
    }
}
