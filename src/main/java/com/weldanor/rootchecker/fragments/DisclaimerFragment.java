/*
 * Shows the disclaimer text from a string resource in one TextView, after reporting the screen to
 * analytics and passing the view to AdManager.
 */
package com.weldanor.rootchecker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.helper.AdManager;

public class DisclaimerFragment extends Fragment {
    public DisclaimerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_disclaimer, container, false);

        // Set current screen in analytics
        AdManager.analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AdManager adManager = new AdManager(getContext(), getActivity());
        adManager.setSpaceVisibility(rootView);

        TextView disclaimerTextView = (TextView) rootView.findViewById(R.id.disclaimerTextView);
        // There is no onResume here, so unlike the other screens this fragment does not set the
        // toolbar title.
        disclaimerTextView.setText(R.string.text_disclaimer);

        return rootView;
    }
}
