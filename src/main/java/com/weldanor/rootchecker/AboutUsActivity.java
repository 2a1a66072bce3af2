package com.weldanor.rootchecker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView copyrightText = (TextView) findViewById(R.id.copyrightText);
        copyrightText.setText(R.string.copyRightText);

        TextView rateUsText = (TextView) findViewById(R.id.rateUsText);
        rateUsText.setText(R.string.rateUsText);

    }

    /**
     * Tries the market: scheme first. If starting that activity throws, for example when nothing
     * can handle the scheme, it opens the same listing over http instead. Both paths play the same
     * push animation afterwards.
     */
    public void openRating(View view) {
        Uri uri = null;
        Intent intent = null;
        try{
            uri = Uri.parse("market://details?id=com.weldanor.rootchecker");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            overridePendingTransition(R.anim.push_in, R.anim.push_out);
        }catch(Exception e){
            uri = Uri.parse("http://play.google.com/store/apps/details?id=com.weldanor.rootchecker");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            overridePendingTransition(R.anim.push_in, R.anim.push_out);
        }
    }


    public void openSocialLink(View view) {

        // The link comes from the clicked view's tag, so each social button supplies its own URL
        // and one handler serves all of them.
        String url = (String) view.getTag();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
