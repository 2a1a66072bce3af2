/*
 * Builds the root details screen in three steps whose order matters. checkSuperUserApps looks up
 * ten package names and adds an icon-and-label row for each installed one; if none is found it
 * clears checkBinaries and shows a message instead. updateRootStatus then probes su as the
 * dashboard does, setting the status text and icon. Last, onCreateView reads checkBinaries: when
 * set, checkSuBinary lists ls -l results for su in four directories; otherwise the location and
 * detail sections are hidden. All helpers reach their views through rootView.
 */
package com.weldanor.rootchecker.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;
import com.weldanor.rootchecker.helper.VersionCodeName;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RootInfoFragment extends Fragment {
    /**
     * Inflated layout, assigned first in onCreateView; every helper below finds its containers
     * through it.
     */
    private View rootView;
    /**
     * Starts true and is cleared only by checkSuperUserApps when none of the listed packages is
     * installed; onCreateView reads it after that call to choose between the binary checks and
     * hiding their sections.
     */
    private boolean checkBinaries = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_root_info, container, false);

        // Set current screen in analytics
        AdManager.analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        AdManager adManager = new AdManager(getContext(), getActivity());
        adManager.setSpaceVisibility(rootView);

        // checkSuperUserApps must run before the test below, since it is what may clear
        // checkBinaries.
        checkSuperUserApps();
        updateRootStatus();

        if(checkBinaries) {
            checkSuBinary("su");
        } else {
            LinearLayout llLocations = (LinearLayout) rootView.findViewById(R.id.llLocations);
            // INVISIBLE hides the sections but keeps their space in the layout, unlike GONE.
            llLocations.setVisibility(View.INVISIBLE);
            LinearLayout llRootDetailsContainer = (LinearLayout) rootView.findViewById(R.id.llRootDetailsContainer);
            llRootDetailsContainer.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    private void checkSuBinary(String binaryName) {
        // Each directory ends with a slash, so appending the binary name gives a full path:
        // /system/xbin/ plus su gives /system/xbin/su.
        final String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/"};

        // First pass: each path that exists gets a command row, an ls -l output row and an
        // analysis row. Missing paths are handled by the second loop, so existing ones are always
        // listed first: with su only in /system/xbin, its three rows come first and the other
        // three paths add nine more.
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                addDetailRow(getResources().getString(R.string.tm_command), "ls -l " + where + binaryName);

                try {
                    String result = readLsOutput(where + binaryName);
                    addDetailRow(getResources().getString(R.string.tm_result), result);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                addDetailRow(getResources().getString(R.string.tm_analysis), getResources().getString(R.string.tm_analysis_text));
            }
        }

        // Second pass: each missing path gets three rows built from resource strings, without
        // running ls.
        for (String where : places) {
            if (!new File(where + binaryName).exists()) {
                addDetailRow(getResources().getString(R.string.tm_command), "ls -l " + where + binaryName);
                addDetailRow(getResources().getString(R.string.tm_result), where + binaryName + " " + getResources().getString(R.string.tm_permission));
                addDetailRow(getResources().getString(R.string.tm_analysis), where + binaryName + " " + getResources().getString(R.string.tm_binary_exist));
            }
        }
    }

    /**
     * Adds one row to llRootDetailsContainer: a new LinearLayout, horizontal by default, with a
     * label TextView at weight 3 and a value TextView at weight 2. Rows appear in the order this
     * method is called.
     */
    private void addDetailRow(String label, String value) {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);

        LinearLayout.LayoutParams label_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
        LinearLayout.LayoutParams value_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

        TextView labelTV = new TextView(getContext());
        TextView valueTV = new TextView(getContext());
        TextViewCompat.setTextAppearance(labelTV, R.style.WhiteTextList);
        TextViewCompat.setTextAppearance(valueTV, R.style.GreenText);
        // The font is loaded from assets on each call and shared by the label and the value.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Menlo-Regular.ttf");
        labelTV.setTypeface(tf);
        labelTV.setText(label);
        valueTV.setTypeface(tf);
        valueTV.setText(value);

        LinearLayout rl = new LinearLayout(getContext());
        textParams.bottomMargin = 10;
        rl.setLayoutParams(textParams);

        LinearLayout llRootDetailsContainer = (LinearLayout) rootView.findViewById(R.id.llRootDetailsContainer);
        rl.addView(labelTV, label_params);
        rl.addView(valueTV, value_params);
        llRootDetailsContainer.addView(rl);
    }

    /**
     * Runs ls with an argument array, so the path is passed as one argument with no shell
     * involved. Returns everything ls writes to standard output, or an empty string when it prints
     * nothing; standard error is not read.
     */
    private static String readLsOutput(String target) throws IOException {
        Process process = Runtime.getRuntime().exec(new String[] { "ls", "-l", target });
        InputStream inputStream = process.getInputStream();

        byte[] lsBuffer = new byte[1024];
        String lsReturn = new String();

        // Keep reading up to the end of the stream (-1)
        int bufferSize;
        do {
            // read returns the number of bytes placed in the buffer, up to 1024, or -1 at end of
            // stream; a count of 0 adds nothing and the loop reads again.
            bufferSize = inputStream.read(lsBuffer);
            if (bufferSize > 0) {
                lsReturn += new String(lsBuffer, 0, bufferSize);
            }
        } while (bufferSize >= 0);

        // The process is destroyed only after its output has been read to the end.
        process.destroy();
        return lsReturn;
    }

    /**
     * checkSuperUserApp adds a row and returns 1 for each installed package, otherwise 0; the sum
     * counts the installed apps.
     */
    private void checkSuperUserApps() {
        String[] superUserApps = {"eu.chainfire.supersu",
                                 "eu.chainfire.supersu.pro",
                                 "com.koushikdutta.superuser",
                                 "com.noshufou.android.su",
                                 "com.dianxinos.superuser",
                                 "com.kingouser.com",
                                 "com.mueskor.superuser.su",
                                 "org.masteraxe.superuser",
                                 "com.yellowes.su",
                                 "com.kingroot.kinguser"
                                };

        // A byte is enough since the sum is at most ten; the compound += narrows the int result
        // back to byte.
        byte foundCount = 0;
        for (String superApp : superUserApps) {
            foundCount+=checkSuperUserApp(superApp);
        }

        // When no package is found, the binary checks are turned off and a message row takes the
        // place of the app rows.
        if (foundCount == 0) {
            checkBinaries = false;
            showNoSuperSuMessage();
        }
    }

    /**
     * Same su probe as on the dashboard: a failed launch shows unknown with the error icon, exit
     * code 255 shows un-rooted with the green icon, and any other exit code shows rooted with the
     * orange icon.
     */
    private void updateRootStatus() {
        boolean isRooted = false;
        TextView statusText = (TextView) rootView.findViewById(R.id.rootStatusText);
        ImageView statusImage = (ImageView) rootView.findViewById(R.id.rootStatusImage);

        try {
            Process process = Runtime.getRuntime().exec("su whoami");
            DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());

            String command = "echo \"Do I have root?\" >/system/sd/temporary.txt\n";
            outputStream.writeBytes(command);
            outputStream.writeBytes("exit\n");
            outputStream.flush();

            try {
                // An interrupted wait skips the exit-code test, leaving isRooted false.
                process.waitFor();
                if (process.exitValue() != 255) {
                    isRooted = true;
                }
            } catch (InterruptedException exception) {
            }
            process.destroy();
        } catch (IOException exception) {
            statusText.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL +
                            "\n" + getResources().getString(R.string.rsm_root_unknown) +
                            "\nAndroid " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")"
            );
            statusImage.setImageResource(R.drawable.icon_phone_error);
            return;
        }

        if (isRooted) {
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

    /**
     * Adds one text row to linearLayoutSuperApps, the same container that holds the app rows; it
     * is called only when none of the listed apps was found.
     */
    private void showNoSuperSuMessage() {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

        LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

        TextView tv = new TextView(getContext());
        TextViewCompat.setTextAppearance(tv, R.style.WhiteText);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Menlo-Regular.ttf");
        tv.setTypeface(tf);

        // Adds 10 pixels of extra line spacing with a multiplier of 1.
        tv.setLineSpacing(10, 1);
        tv.setPadding(10, 8, 0, 0);

        tv.setText(R.string.no_super_su_msg);

        LinearLayout rl = new LinearLayout(getContext());
        rl.setLayoutParams(rl_params);

        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.linearLayoutSuperApps);
        rl.addView(tv, textParams);
        ll.addView(rl);
    }

    /**
     * Returns 1 after adding a row with the app's icon, label and version when the package is
     * installed, or 0 when PackageManager throws NameNotFoundException.
     */
    private byte checkSuperUserApp(String packageName) {
        byte appDetected = 0;

        try {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);

            LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

            PackageManager pm = getActivity().getPackageManager();
            // Every PackageManager lookup that can throw NameNotFoundException runs before the row
            // is attached, so a missing package adds nothing to the screen.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);

            ImageView img = new ImageView(getContext());
            img.setImageDrawable(pm.getApplicationIcon(packageName));

            TextView tv = new TextView(getContext());
            TextViewCompat.setTextAppearance(tv, R.style.WhiteText);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Menlo-Regular.ttf");
            tv.setTypeface(tf);
            tv.setPadding(10, 8, 0, 0);
            // Label, a CR LF line break, then v and the version name, so version 3.1 shows as v3.1
            // on the second line.
            tv.setText(String.valueOf(pm.getApplicationLabel(ai)) + "\r\nv" + info.versionName);

            LinearLayout rl = new LinearLayout(getContext());
            rl.setLayoutParams(rl_params);
            rl.setPadding(0, 5, 0, 5);

            LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.linearLayoutSuperApps);
            rl.addView(img, imageParams);
            rl.addView(tv, textParams);
            ll.addView(rl);

            // Set only after the row is attached, so a return value of 1 means a row was added.
            appDetected = 1;
        } catch (PackageManager.NameNotFoundException exception) {
        }

        return appDetected;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retitles the static MainActivity toolbar on every resume.
        MainActivity.toolbar.setTitle(R.string.app_activity_root_info);
    }
}
