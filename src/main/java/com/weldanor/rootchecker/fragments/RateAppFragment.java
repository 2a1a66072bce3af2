/*
 * Shows one button that opens this app's store listing. onCreateView reports the screen to
 * analytics, passes the view to AdManager and wires the button to openMarketPage. openMarketPage
 * tries a market: link first and falls back to a web link. onResume sets the shared toolbar title.
 */
package com.weldanor.rootchecker.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;

public class RateAppFragment extends Fragment {
    private View rootView;

    public RateAppFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rate_app, container, false);

        // Set current screen in analytics
        AdManager.analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AdManager adManager = new AdManager(getContext(), getActivity());
        adManager.setSpaceVisibility(rootView);

        Button rateButton = (Button) rootView.findViewById(R.id.rateButton);

        // The listener runs on each tap, so every tap starts a new view intent.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage();
            }
        });

        return rootView;
    }

    /**
     * The market: URI is handed to whichever installed app handles that scheme; the id parameter
     * selects the listing. Without such an app, the same listing opens over http.
     */
    private void openMarketPage() {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=com.weldanor.rootchecker"));
        try {
            // startActivity throws ActivityNotFoundException when no installed activity accepts
            // the intent, and that exception is what leads to the fallback.
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retitles the static MainActivity toolbar on every resume.
        MainActivity.toolbar.setTitle(R.string.menu_rate_app);
    }
}
