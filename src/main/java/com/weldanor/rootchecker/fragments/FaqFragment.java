/*
 * Shows six FAQ entries, each a button paired with an ExpandableRelativeLayout. onCreateView looks
 * up button N and layout N and stores the six layouts in fields. It gives button N a listener that
 * calls the toggle method with the same number, which calls a() on layout N. The fields are filled
 * only by onCreateView, so the toggle methods depend on it having run. onResume sets the shared
 * toolbar title.
 */
package com.weldanor.rootchecker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;

public class FaqFragment extends Fragment {
    /**
     * The six layout fields are filled from expandableLayout1 to expandableLayout6 in onCreateView
     * and stay null until then; field N pairs with expandableButtonN.
     */
    ExpandableRelativeLayout firstAnswerLayout;
    ExpandableRelativeLayout secondAnswerLayout;
    ExpandableRelativeLayout thirdAnswerLayout;
    ExpandableRelativeLayout fourthAnswerLayout;
    ExpandableRelativeLayout fifthAnswerLayout;
    ExpandableRelativeLayout sixthAnswerLayout;

    public FaqFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        // Set current screen in analytics
        AdManager.analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AdManager adManager = new AdManager(getContext(), getActivity());
        adManager.setSpaceVisibility(rootView);

        // The buttons stay local because only their listeners need them; the layouts are kept in
        // fields because the listeners reach them after onCreateView returns.
        Button button1 = (Button) rootView.findViewById(R.id.expandableButton1);
        Button button2 = (Button) rootView.findViewById(R.id.expandableButton2);
        Button button3 = (Button) rootView.findViewById(R.id.expandableButton3);
        Button button4 = (Button) rootView.findViewById(R.id.expandableButton4);
        Button button5 = (Button) rootView.findViewById(R.id.expandableButton5);
        Button button6 = (Button) rootView.findViewById(R.id.expandableButton6);

        firstAnswerLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout1);
        secondAnswerLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout2);
        thirdAnswerLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout3);
        fourthAnswerLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout4);
        fifthAnswerLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout5);
        sixthAnswerLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout6);

        // Each anonymous listener forwards to the toggle method with the same number, so button 3
        // acts on thirdAnswerLayout.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFirstAnswer();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSecondAnswer();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleThirdAnswer();
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFourthAnswer();
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFifthAnswer();
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSixthAnswer();
            }
        });

        return rootView;
    }

    /**
     * Each public toggle method only calls a() on its own layout field; if called before
     * onCreateView it would throw a NullPointerException.
     */
    public void toggleFirstAnswer() {
        firstAnswerLayout.a();
    }

    public void toggleSecondAnswer() {
        secondAnswerLayout.a();
    }

    public void toggleThirdAnswer() {
        thirdAnswerLayout.a();
    }

    public void toggleFourthAnswer() {
        fourthAnswerLayout.a();
    }

    public void toggleFifthAnswer() {
        fifthAnswerLayout.a();
    }

    public void toggleSixthAnswer() {
        sixthAnswerLayout.a();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retitles the static MainActivity toolbar on every resume.
        MainActivity.toolbar.setTitle(R.string.app_activity_faq_info);
    }
}
