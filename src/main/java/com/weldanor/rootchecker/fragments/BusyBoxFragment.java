/*
 * Builds a screen that reports whether a BusyBox binary is present and where. onCreateView
 * inflates the layout, records the screen with analytics and ads, then calls
 * checkBinaries("busybox"), which needs rootView to be set already. checkBinaries adds a row for
 * the PATH variable, then for every fixed candidate directory holding the binary it adds rows for
 * its location, its "ls -l" output and the names in that directory. Last it sets the status text
 * and hides the details when no copy was found. All of this, including starting the "ls" process,
 * runs inside onCreateView.
 */
package com.weldanor.rootchecker.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BusyBoxFragment extends Fragment
{
    private View rootView;
    
    public BusyBoxFragment() {
    }
    
    // Adds a label/value row to the details container.
    private void addInfoRow(final String title, final String details) {
        // Inside a row the label and value split the width by weights 3 and 2.
        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);
        // Weight 3 of the row's total 5 goes to the label and weight 2 to the value, about 60% and
        // 40% of the width.
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
        final LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
        final TextView titleView = new TextView(this.getContext());
        final TextView detailsView = new TextView(this.getContext());
        TextViewCompat.setTextAppearance(titleView, R.style.WhiteTextList);
        TextViewCompat.setTextAppearance(detailsView, R.style.GreenText);
        // The font is loaded from the assets again for every row added, and once more for the
        // status text in checkBinaries.
        final Typeface fontFace = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Menlo-Regular.ttf");
        titleView.setTypeface(fontFace);
        titleView.setText(title);
        detailsView.setTypeface(fontFace);
        detailsView.setText(details);
        final LinearLayout row = new LinearLayout(this.getContext());
        // Margins in LayoutParams are in pixels, so the gap between rows is 10 px at any screen
        // density.
        rowParams.bottomMargin = 10;
        row.setLayoutParams(rowParams);
        ((LinearLayout)this.rootView.findViewById(R.id.llBusyBoxDetailsContainer)).addView(row);
        row.addView(titleView, titleParams);
        row.addView(detailsView, detailsParams);
    }
    
    // Looks for the binary in the usual locations and shows details for every copy found.
    private void checkBinaries(final String command) {
        // Only the variable named exactly "PATH" makes a row, and its entries are shown
        // comma-separated, for example "/sbin:/system/bin" becomes "/sbin, /system/bin".
        for (final Map.Entry<String, String> entry : System.getenv().entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (key.contentEquals("PATH")) {
                this.addInfoRow("SYSTEM PATH", value.replace(":", ", "));
            }
        }
        // Each directory ends with "/" so appending the command gives a full file path, such as
        // "/system/xbin/busybox"; the array order sets the order of the rows.
        final String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        boolean isFound = false;
        for (final String path : paths) {
            // Every directory is checked even after a match, so a binary present in two places
            // adds two groups of rows.
            if (new File(path + command).exists()) {
                this.addInfoRow(this.getResources().getString(R.string.tm_binary_location), path + command);
                // This File is the directory, not the binary, so the applets row below lists every
                // entry in that directory.
                final File file = new File(path);
                try {
                    // If running "ls" fails, only the information row is skipped; the location row
                    // is already added and the search goes on.
                    this.addInfoRow(this.getResources().getString(R.string.tm_binary_information), this.listFileInfo(path + command));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                final StringBuilder sb = new StringBuilder();
                final File[] listFiles = file.listFiles();
                // listFiles returns null when the directory can't be read; the applets row is then
                // left out, but the binary still counts as found.
                if (listFiles != null) {
                    for (int j = 0; j < listFiles.length; ++j) {
                        // A comma goes after every name except the last, so the entries a, b and c
                        // give "a, b, c".
                        if (j == listFiles.length - 1) {
                            sb.append(listFiles[j].getName());
                        }
                        else {
                            sb.append(listFiles[j].getName() + ", ");
                        }
                    }
                    this.addInfoRow(this.getResources().getString(R.string.tm_supported_applets), sb.toString());
                }
                isFound = true;
            }
        }
        final TextView textView = (TextView)this.rootView.findViewById(R.id.busyBoxLibrary);
        textView.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Menlo-Regular.ttf"));
        // Adds 10 pixels of extra spacing to each line and keeps the normal line height.
        textView.setLineSpacing(10.0f, 1.0f);
        textView.setPadding(10, 8, 0, 0);
        // isFound is true once any candidate path exists, whether or not its detail rows could be
        // filled.
        if (isFound) {
            textView.setText(R.string.busybox_installed);
        }
        else {
            textView.setText(R.string.busybox_notinstalled);
            final LinearLayout linearLayout = (LinearLayout)this.rootView.findViewById(R.id.llBusyBoxGetTitle);
            final LinearLayout linearLayout2 = (LinearLayout)this.rootView.findViewById(R.id.llBusyBoxDetailsContainer);
            // INVISIBLE keeps the hidden sections' space in the layout.
            linearLayout.setVisibility(View.INVISIBLE);
            linearLayout2.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_busy_box, viewGroup, false);
        AdManager.analytics.setCurrentScreen(this.getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        new AdManager(this.getContext(), this.getActivity()).setSpaceVisibility(this.rootView);
        this.checkBinaries("busybox");
        return this.rootView;
    }
    
    // Returns the output of "ls -l" for the given path.
    public String listFileInfo(final String name) throws IOException {
        // Passing an array runs "ls" directly without a shell, so the path is one argument and is
        // never split on spaces; only standard output is read.
        final Process process = Runtime.getRuntime().exec(new String[] { "ls", "-l", name });
        final InputStream inputStream = process.getInputStream();
        // Output is read in 4096-byte chunks up to the end of the stream.
        final byte[] buffer = new byte[4096];
        String output = new String();
        int read;
        do {
            read = inputStream.read(buffer);
            // read returns -1 at the end of the stream, which ends the loop, and a count of 0 adds
            // nothing.
            if (read > 0) {
                // Each chunk is decoded with the platform default charset.
                output += new String(buffer, 0, read);
            }
        } while (read >= 0);
        // The process is destroyed only after its whole output has been read.
        process.destroy();
        return output;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // MainActivity.toolbar is static; setting the title on resume restores it when the user
        // returns to this screen.
        MainActivity.toolbar.setTitle(R.string.app_activity_busy_box_info);
    }
}
