/*
 * Shows the disclaimer string in a text view placed inside the shared drawer layout that
 * BaseActivity provides.
 */
package com.weldanor.rootchecker;

import android.os.Bundle;
import android.widget.TextView;

public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        TextView tvDisclaimer = (TextView) findViewById(R.id.disclaimerTextView);
        tvDisclaimer.setText(R.string.text_disclaimer);
    }
}
