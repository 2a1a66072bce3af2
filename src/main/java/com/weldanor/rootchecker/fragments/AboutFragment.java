/*
 * Builds the about screen and turns taps on its links and icons into outside activity launches.
 * onCreateView inflates the layout, records the screen with the shared analytics object, lets
 * AdManager adjust the ad space, shows the version label and attaches one click listener per
 * tappable view. Most handlers read their target from the tapped view's tag, so one handler can
 * serve several views that differ only in their tags. Social and store handlers first aim an
 * intent at the matching app or app scheme and then open a web address when that launch throws.
 * onResume sets the shared toolbar title each time the screen comes back.
 */
package com.weldanor.rootchecker.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;

public class AboutFragment extends Fragment
{
    private View rootView;

    public AboutFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_about_us, viewGroup, false);
        // Both the screen name and the class override passed to analytics are the simple class
        // name, "AboutFragment".
        AdManager.analytics.setCurrentScreen(this.getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        final AdManager adManager = new AdManager(this.getContext(), this.getActivity());
        adManager.setSpaceVisibility(this.rootView);
        final TextView versionView = (TextView)this.rootView.findViewById(R.id.txtVersionCode);
        // The version number is a literal here, so it does not follow the build and must be edited
        // by hand; only the label in front of it comes from resources.
        versionView.setText(this.getString(R.string.abt_version) + " 3.6");
        // Four views (this one, imgWebsite, imgBehanceWeldanor and imgVipList) all go to openUrl,
        // so each must carry a full URL in its tag.
        this.rootView.findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        // Both imgFacebookSR and imgFacebookWeldanor use openFacebook, and each is told apart only
        // by its tag URL.
        this.rootView.findViewById(R.id.imgFacebookSR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openFacebook(view);
            }
        });
        this.rootView.findViewById(R.id.ratingStar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.rateApp(view);
            }
        });
        this.rootView.findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.shareApp(view);
            }
        });
        this.rootView.findViewById(R.id.imgPortfolio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openPublisherPage(view);
            }
        });
        this.rootView.findViewById(R.id.imgWebsite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        this.rootView.findViewById(R.id.imgFacebookWeldanor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openFacebook(view);
            }
        });
        this.rootView.findViewById(R.id.imgInstagramWeldanor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openInstagram(view);
            }
        });
        this.rootView.findViewById(R.id.imgTwitterWeldanor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openTwitter(view);
            }
        });
        this.rootView.findViewById(R.id.imgBehanceWeldanor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        this.rootView.findViewById(R.id.imgGooglePlusWeldanor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openGooglePlus(view);
            }
        });
        this.rootView.findViewById(R.id.imgVipList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        return this.rootView;
    }
    
    /**
     * The market: scheme is handled by a store app when one is installed; if startActivity throws,
     * the same listing opens over HTTP instead, and an error in that second launch is not caught.
     */
    public void rateApp(final View view) {
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weldanor.rootchecker")));
        }
        catch (Exception ex) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker")));
        }
    }
    
    // Opens the page from the view's tag, through the Facebook app when it is installed and enabled.
    public void openFacebook(final View view) {
        final String pageUrl = (String) view.getTag();
        final Uri pageUri = Uri.parse(pageUrl);
        Uri uri;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // which leads to the plain web page.
            final ApplicationInfo applicationInfo = this.getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                // The tag URL is placed unencoded after "href=", so a tag holding its own query
                // string becomes part of this URI's query.
                uri = Uri.parse("fb://facewebmodal/f?href=" + pageUrl);
            }
            else {
                uri = pageUri;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            uri = pageUri;
        }
        this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    
    /**
     * Sends plain text through a chooser, so the user picks the target app on every share.
     */
    public void shareApp(final View view) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store address is appended directly after the share message with no separator added
        // here, so any space must come from the share_msg string.
        intent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.share_msg) + "http://play.google.com/store/apps/details?id=com.weldanor.rootchecker");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.tm_check_app));
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.action_share)));
    }
    
    public void openInstagram(final View view) {
        final String userName = (String) view.getTag();
        final Uri appUri = Uri.parse("http://instagram.com/_u/" + userName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
        intent.setPackage("com.instagram.android");
        try {
            this.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            // Reached when that app is not installed; the plain profile address can open in any
            // browser.
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + userName)));
        }
    }
    
    public void openTwitter(final View view) {
        final String screenName = (String) view.getTag();
        try {
            // The twitter: scheme is handled only by an installed app that registers it; any
            // exception here falls back to the web profile address.
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + screenName)));
        }
        catch (Exception ex) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + screenName)));
        }
    }
    
    public void openGooglePlus(final View view) {
        final String profileName = (String) view.getTag();
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://plus.google.com/" + "+" + profileName + "/"));
            intent.setPackage("com.google.android.apps.plus");
            this.startActivity(intent);
        }
        catch (Exception ex) {
            // The same address without a package, so any app that handles the link, such as a
            // browser, can open it.
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + "+" + profileName + "/")));
        }
    }
    
    public void openPublisherPage(final View view) {
        // Searches the store for every app from this publisher, first through the market: scheme.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Weldanor"));
        try {
            this.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Weldanor")));
        }
    }
    
    // The view's tag holds the URL to open.
    public void openUrl(final View view) {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String)view.getTag())));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // MainActivity.toolbar is a static field, so it must already be set when this fragment
        // resumes; setting the title here restores it when the user comes back to this screen.
        MainActivity.toolbar.setTitle(R.string.app_activity_about_us);
    }
}
