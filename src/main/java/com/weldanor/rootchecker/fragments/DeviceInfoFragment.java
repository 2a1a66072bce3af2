/*
 * Fills a list with seventeen build properties through DeviceInfoAdapter, each a label string
 * paired by index with a Build field. onCreateView also reports the screen to analytics and passes
 * the view to AdManager, and onResume sets the shared toolbar title.
 */
package com.weldanor.rootchecker.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;
import com.weldanor.rootchecker.helper.DeviceInfoAdapter;

public class DeviceInfoFragment extends Fragment {
    public DeviceInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_info, container, false);

        // Set current screen in analytics
        AdManager.analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AdManager adManager = new AdManager(getContext(), getActivity());
        adManager.setSpaceVisibility(rootView);

        ListView deviceInfoList = (ListView) rootView.findViewById(R.id.deviceInfoList);

        // Seventeen labels in the same order as the seventeen values below; a new property needs
        // an entry at the same index in both arrays.
        String[] names = new String[] { getResources().getString(R.string.di_board),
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

        // Each value is read from Build when the view is created; SDK_INT is converted so the
        // array stays all strings.
        String[] values = new String[] { Build.BOARD, Build.BOOTLOADER, Build.BRAND, Build.DEVICE, Build.DISPLAY,
                Build.FINGERPRINT, Build.HARDWARE, Build.HOST, Build.ID, Build.MANUFACTURER,
                Build.MODEL, Build.PRODUCT, Build.SERIAL, Build.TAGS, Build.TYPE, Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT)};

        DeviceInfoAdapter adapter = new DeviceInfoAdapter(getContext(), names, values);

        deviceInfoList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume because the toolbar is a static MainActivity field that the other
        // screens also retitle.
        MainActivity.toolbar.setTitle(R.string.app_activity_device_info);
    }
}
