/*
 * Builds a root-status screen when the activity is created. It loads a banner ad and adds a row
 * with icon, label and version for each listed superuser package that is installed. It then tests
 * for root by running su and shows the model, the root status and the Android version. Only when
 * at least one listed package is installed does onCreate go on to probe the su binary in four
 * directories; otherwise it hides the location and detail panels. The superUserFound field carries
 * the package check's outcome to onCreate, so that check must run first.
 */
package com.weldanor.rootchecker;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.weldanor.rootchecker.helper.VersionCodeName;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RootInfo extends BaseActivity{

    /**
     * Starts true and is cleared only by checkSuperUserApps when none of the listed packages is
     * installed; onCreate reads it right after that call.
     */
    private boolean superUserFound = true;
    /**
     * Assigned in loadAd; the lifecycle overrides check it for null before pausing, resuming or
     * destroying it.
     */
    private AdView adView;

    /**
     * Makes two passes over the same directories: the first adds rows for each path where the
     * binary exists, the second for each path where it does not, so found locations are always
     * listed first. Example: if only /system/xbin/su exists, its three rows come first, followed
     * by three rows for each of the other three directories, 12 rows in all.
     */
    private void checkBinary(String binary) {

        /* Common locations of the binary on Android */
        final String[] directories = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/"};

        /* Check if a binary is present */
        for(String directory : directories) {
            if(new File(directory + binary).exists()) {

                addDetailRow(getResources().getString(R.string.tm_command), "ls -l "+directory+binary);

                // If ls fails with an IOException, only the result row is skipped; the command and
                // analysis rows are still added.
                try {
                    addDetailRow(getResources().getString(R.string.tm_result), runLsCommand(directory+binary));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                addDetailRow(getResources().getString(R.string.tm_analysis), getResources().getString(R.string.tm_analysis_text));
            }
        }

        for(String directory : directories) {
            // No command runs for a missing path; its result and analysis text are built from the
            // path and string resources.
            if(!new File(directory + binary).exists()){

                addDetailRow(getResources().getString(R.string.tm_command), "ls -l "+directory+binary);
                addDetailRow(getResources().getString(R.string.tm_result), directory + binary+ " "+getResources().getString(R.string.tm_permission));
                addDetailRow(getResources().getString(R.string.tm_analysis), directory + binary+ " "+getResources().getString(R.string.tm_binary_exist));
            }
        }


    }

    /**
     * Appends one horizontal row holding cmd and result in a monospace font, passed as layout
     * weights 3 and 2; the row itself gets weight 5 and a 10-pixel bottom margin.
     */
    private void addDetailRow(String cmd, String result){

        LinearLayout.LayoutParams llparamCmd=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        LinearLayout.LayoutParams llparamCmdText=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
        LinearLayout.LayoutParams llparamResult=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

        TextView textView=new TextView(this);
        TextView textResultView=new TextView(this);
        TextViewCompat.setTextAppearance(textView, R.style.WhiteTextList);
        TextViewCompat.setTextAppearance(textResultView, R.style.GreenText);

        // add font to TextView
        Typeface font=Typeface.createFromAsset(getAssets(), "fonts/Menlo-Regular.ttf");
        textView.setTypeface(font);
        textView.setText(cmd);

        textResultView.setTypeface(font);
        textResultView.setText(result);

        LinearLayout row=new LinearLayout(this);
        llparamCmd.bottomMargin=10;
        row.setLayoutParams(llparamCmd);

        // The container comes from activity_root_info, so setContentView must have run before any
        // row is added.
        LinearLayout anchor=(LinearLayout)findViewById(R.id.llRootDetailsContainer);
        row.addView(textView, llparamCmdText);
        row.addView(textResultView,llparamResult);
        anchor.addView(row);


    }

    /**
     * The path is passed as its own argument, so no shell parses it. Output is read in 1024-byte
     * chunks up to the end of the stream.
     */
    private static String runLsCommand(String file) throws IOException {
        Process p=Runtime.getRuntime().exec(
                new String[] { "ls", "-l",file });

        InputStream stdout = p.getInputStream();

        byte[] buffer = new byte[1024];
        int read;

        // read returns -1 at the end of the stream; each chunk read before that is decoded with
        // the default charset and appended.
        String out = new String();

        read = stdout.read(buffer);

        // keep reading up to the end of the stream
        while(true) {
            if(read<0) {
                break;
            }
            out += new String(buffer, 0, read);
            read = stdout.read(buffer);
        }
        // Only standard output is read, so if ls writes only to standard error the returned string
        // is empty.
        p.destroy();
        return out;

    }

    private void loadAd(){
        // The ad library is initialized with the app id from resources before the request is built
        // and loaded.
        MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.admob_app_id));
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // A loaded ad makes the view visible; a failed load sets it to GONE so it takes no space
        // in the layout.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Returns 1 if the package is installed and its row was added. Returns 0 if the package
     * manager throws NameNotFoundException. The lookups run before any view is created, so a
     * missing package adds nothing to the list.
     */
    private byte addSuperAppRow(String appName){
        byte success=0;
        try {
            LinearLayout.LayoutParams llparamApp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            LinearLayout.LayoutParams llparamAppText=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
            LinearLayout.LayoutParams llparamAppContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appName, 0);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appName, 0);

            ImageView appIcon=new ImageView(this);
            appIcon.setImageDrawable(packageManager.getApplicationIcon(appName));

            TextView appText = new TextView(this);
            TextViewCompat.setTextAppearance(appText, R.style.WhiteText);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Menlo-Regular.ttf");
            appText.setTypeface(font);
            appText.setPadding(10,8,0,0);
            // The label and "v" plus the version name are shown on two lines, separated by CRLF.
            appText.setText(packageManager.getApplicationLabel(applicationInfo) + "\r\nv" + packageInfo.versionName);

            LinearLayout linearLayoutContainer = new LinearLayout(this);
            linearLayoutContainer.setLayoutParams(llparamAppContainer);
            linearLayoutContainer.setPadding(0,5,0,5);

            LinearLayout anchor=(LinearLayout)findViewById(R.id.linearLayoutSuperApps);


            linearLayoutContainer.addView(appIcon,llparamApp);
            linearLayoutContainer.addView(appText,llparamAppText);

            anchor.addView(linearLayoutContainer);
            success=1;

        } catch (PackageManager.NameNotFoundException e) {
            // app not installed
        }

        return success;
    }

    private void checkSuperUserApps() {

        // A list of some of SuperUser apps out there
        final String[] superuserApps = new String[] {"eu.chainfire.supersu","eu.chainfire.supersu.pro","com.koushikdutta.superuser","com.noshufou.android.su","com.dianxinos.superuser","com.kingouser.com","com.mueskor.superuser.su","org.masteraxe.superuser","com.yellowes.su","com.kingroot.kinguser"};

        // Check each superuser app and populate status
        byte superSuFound=0;

        // The sum counts installed packages; with ten entries it is at most 10, which fits in a
        // byte.
        for(String appName : superuserApps) {
            superSuFound += addSuperAppRow(appName);
        }
         // With no package found, the flag is cleared and a message takes the place of the app
         // rows in the same container.
         if(superSuFound==0){ superUserFound=false;showNoSuperSuMessage();}

    }

    /**
     * Runs "su whoami", writes two commands to its standard input and waits for it to exit. Any
     * exit value other than 255 counts as rooted: exit 0 gives rooted, and 255 gives not rooted.
     * If exec throws an IOException, the unknown status and error icon are shown and the method
     * returns early.
     */
    private void showRootStatus(){
        TextView rootStatusTextView = (TextView) findViewById(R.id.rootStatusText);
        ImageView rootStatusImageView = (ImageView) findViewById(R.id.rootStatusImage);
        Boolean rooted = false;


        try {
            Process process = Runtime.getRuntime().exec("su whoami");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
            os.writeBytes("exit\n");
            os.flush();
            try {
                process.waitFor();
                if (process.exitValue() != 255) {
                    rooted = true;
                } else {
                    rooted = false;
                }
            } catch (InterruptedException e) {
                // Do nothing
            }
            process.destroy();
        } catch (IOException e) {
            rootStatusTextView.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL + "\n"+getResources().getString(R.string.rsm_root_unknown)+"\n" + "Android " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")");
            int icon_random = R.drawable.icon_phone_error;
            rootStatusImageView.setImageResource(icon_random);
            return;
        }

        if (rooted) {
            // Each status text has three lines: the model, the status string, and the Android
            // release with the code name from VersionCodeName.
            rootStatusTextView.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL + "\n"+getResources().getString(R.string.rsm_root_rooted)+"\n" + "Android " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")");
            int icon_random = R.drawable.icon_phone_orange;
            rootStatusImageView.setImageResource(icon_random);
        } else {
            rootStatusTextView.setText(getResources().getString(R.string.rsm_model) + " " + Build.MODEL + "\n"+getResources().getString(R.string.rsm_root_un_rooted)+"\n" + "Android " + Build.VERSION.RELEASE + " (" + VersionCodeName.get() + ")");
            int icon_random = R.drawable.icon_phone_green;
            rootStatusImageView.setImageResource(icon_random);
        }

    }

    /**
     * Adds a single text row to the same container that holds the superuser app rows.
     */
    private void showNoSuperSuMessage(){
        LinearLayout.LayoutParams llparamApp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
        LinearLayout.LayoutParams llparamAppContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

        TextView appText = new TextView(this);
        TextViewCompat.setTextAppearance(appText, R.style.WhiteText);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Menlo-Regular.ttf");
        appText.setTypeface(font);
        // Adds 10 pixels of extra spacing between lines of the message.
        appText.setLineSpacing(10.0f, 1.0f);
        appText.setPadding(10,8,0,0);
        appText.setText(R.string.no_super_su_msg);

        LinearLayout linearLayoutContainer = new LinearLayout(this);
        linearLayoutContainer.setLayoutParams(llparamAppContainer);

        LinearLayout anchor=(LinearLayout)findViewById(R.id.linearLayoutSuperApps);

        linearLayoutContainer.addView(appText,llparamApp);
        anchor.addView(linearLayoutContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the helper calls, which all look up views from this layout.
        setContentView(R.layout.activity_root_info);

        loadAd();
        // Must run before the superUserFound test below, since that call is the only one that can
        // clear the flag.
        checkSuperUserApps();
        showRootStatus();

        if(superUserFound){
            checkBinary("su");
        }
        else{
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llLocations);
            // INVISIBLE hides both panels but still reserves their space in the layout.
            linearLayout.setVisibility(View.INVISIBLE);

            LinearLayout linearLayoutDetails = (LinearLayout)findViewById(R.id.llRootDetailsContainer);
            linearLayoutDetails.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // The ad view is destroyed before the activity itself.
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {

        if (adView != null) {
            // The ad is paused before super.onPause, and resumed below only after super.onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
