/*
 * FAQ screen with six expandable answer panels. Each expandableButtonN handler looks up panel N by
 * id, stores it in the matching field and calls a() on it. The handlers take a View, the signature
 * Android requires for click handlers declared in XML, and they look the panel up again on every
 * click.
 */
package com.weldanor.rootchecker;

import android.os.Bundle;
import android.view.View;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class FAQActivity extends BaseActivity {

    /**
     * Each panel field is null until its handler first runs and is reassigned on every click.
     */
    ExpandableRelativeLayout answerPanel1;
    ExpandableRelativeLayout answerPanel2;
    ExpandableRelativeLayout answerPanel3;
    ExpandableRelativeLayout answerPanel4;
    ExpandableRelativeLayout answerPanel5;
    ExpandableRelativeLayout answerPanel6;



    public void expandableButton1(View view){

        answerPanel1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        answerPanel1.a();
    }

    public void expandableButton2(View view){

        answerPanel2 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout2);
        answerPanel2.a();
    }

    public void expandableButton3(View view){

        answerPanel3 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout3);
        answerPanel3.a();
    }

    public void expandableButton4(View view){

        answerPanel4 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout4);
        answerPanel4.a();
    }

    public void expandableButton5(View view){

        answerPanel5 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout5);
        answerPanel5.a();
    }

    public void expandableButton6(View view){

        answerPanel6 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout6);
        answerPanel6.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }
}
