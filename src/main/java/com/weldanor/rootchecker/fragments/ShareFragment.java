/*
 * Shows a share screen whose button sends a plain-text message with the app's store link through
 * the system chooser. On view creation it records the screen in analytics through the static
 * AdManager.analytics, which the host activity sets in onCreate, and lets a new AdManager adjust
 * the ad space in the layout. onResume resets the shared toolbar title, so the title is correct
 * again when this fragment comes back from the back stack.
 */
package com.weldanor.rootchecker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;

public class ShareFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_app, container, false);
        AdManager.analytics.setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        // A fresh AdManager is built each time the view is created, using the fragment's current
        // context and activity.
        new AdManager(getContext(), getActivity()).setSpaceVisibility(rootView);
        Button shareButton = (Button) rootView.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The localized message is joined directly to the store URL with no separator
                // added here, so any spacing has to come from the string resource.
                String shareBody = ShareFragment.this.getResources().getString(R.string.share_msg) + "http://play.google.com/store/apps/details?id=com.weldanor.rootchecker";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareFragment.this.getResources().getString(R.string.tm_check_app));
                // The chooser lets the user pick the target app, with a localized chooser title.
                ShareFragment.this.startActivity(Intent.createChooser(sharingIntent, ShareFragment.this.getResources().getString(R.string.action_share)));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called again when a back-stack pop brings this fragment back, because MainActivity does
        // not restore titles on back.
        MainActivity.toolbar.setTitle(R.string.menu_shareApp);
    }
}
