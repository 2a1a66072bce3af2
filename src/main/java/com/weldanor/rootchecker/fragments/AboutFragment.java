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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanor.rootchecker.R;
import com.weldanor.rootchecker.activities.MainActivity;
import com.weldanor.rootchecker.helper.AdManager;

/**
 * About screen. Apart from rating, sharing and the publisher page, each link target is read from
 * the tapped view's tag, so every wired view needs a String tag.
 */
public class AboutFragment extends Fragment
{
    private View rootView;

    public AboutFragment() {
    }

    /**
     * Inflates the layout without attaching it to the container, then wires each link. Several
     * views share openUrl and openFacebook because their targets differ only by tag.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_about_us, viewGroup, false);
        AdManager.analytics.setCurrentScreen(this.getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        final AdManager adManager = new AdManager(this.getContext(), this.getActivity());
        adManager.setSpaceVisibility(this.rootView);
        final TextView textView = (TextView)this.rootView.findViewById(R.id.txtVersionCode);
        final StringBuilder append = new StringBuilder().append(this.getString(R.string.abt_version));
        // The version shown is the literal " 3.6" after the label, so it has to be edited by hand
        // for each release.
        textView.setText((CharSequence)append.append(" 3.6").toString());
        ((TextView)this.rootView.findViewById(R.id.privacyPolicy)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgFacebookSR)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openFacebook(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.ratingStar)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.rateApp(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgShare)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.shareApp(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgPortfolio)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openPublisherPage(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgWebsite)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgFacebookWeldanor)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openFacebook(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgInstagramWeldanor)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openInstagram(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgTwitterWeldanor)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openTwitter(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgBehanceWeldanor)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        ((ImageView)this.rootView.findViewById(R.id.imgGooglePlusWeldanor)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openGooglePlus(view);
            }
        });
        ((Button)this.rootView.findViewById(R.id.imgVipList)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AboutFragment.this.openUrl(view);
            }
        });
        return this.rootView;
    }
    
    /**
     * Tries the Play Store app scheme first. If starting that throws, the same listing opens over
     * http.
     */
    public void rateApp(final View view) {
        try {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.weldanor.rootchecker")));
        }
        catch (Exception ex) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker")));
        }
    }
    
    // Opens the page from the view's tag, through the Facebook app when it is installed and enabled.
    public void openFacebook(final View view) {
        final String s = (String) view.getTag();
        final Uri parse = Uri.parse(s);
        Uri uri;
        try {
            // getApplicationInfo throws NameNotFoundException when the Facebook app is not
            // installed, which falls back to the plain page URL.
            final ApplicationInfo applicationInfo = this.getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + s);
            }
            else {
                uri = parse;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            uri = parse;
        }
        this.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
    
    public void shareApp(final View view) {
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The store URL follows the share_msg text directly with nothing in between, so any
        // separating space must be in the string resource.
        intent.putExtra("android.intent.extra.TEXT", this.getResources().getString(R.string.share_msg) + "http://play.google.com/store/apps/details?id=com.weldanor.rootchecker");
        intent.putExtra("android.intent.extra.SUBJECT", this.getResources().getString(R.string.tm_check_app));
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.action_share)));
    }
    
    public void openInstagram(final View view) {
        final String s = (String) view.getTag();
        final Uri parse = Uri.parse("http://instagram.com/_u/" + s);
        final Intent intent = new Intent("android.intent.action.VIEW", parse);
        // Pinning the package makes startActivity throw ActivityNotFoundException when Instagram
        // is absent. The fallback then opens the web profile without the "_u/" prefix.
        intent.setPackage("com.instagram.android");
        try {
            this.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/" + s)));
        }
    }
    
    public void openTwitter(final View view) {
        final String s = (String) view.getTag();
        try {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("twitter://user?screen_name=" + s)));
        }
        catch (Exception ex) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/#!/" + s)));
        }
    }
    
    public void openGooglePlus(final View view) {
        final String s = (String) view.getTag();
        try {
            final Intent setData = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://plus.google.com/" + "+" + s + "/"));
            // Limits the intent to the Google+ app. When that fails, the same URL is retried
            // without the package so any handler can open it.
            setData.setPackage("com.google.android.apps.plus");
            this.startActivity(setData);
        }
        catch (Exception ex) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://plus.google.com/" + "+" + s + "/")));
        }
    }
    
    public void openPublisherPage(final View view) {
        final Intent data = new Intent("android.intent.action.VIEW").setData(Uri.parse("market://search?q=pub:Weldanor"));
        try {
            this.startActivity(data);
        }
        catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=pub:Weldanor")));
        }
    }
    
    // The view's tag holds the URL to open.
    public void openUrl(final View view) {
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String)view.getTag())));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.app_activity_about_us);
    }
}
