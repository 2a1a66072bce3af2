package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the expandable-layout library's ExpandableRelativeLayout (not served here): a
 * RelativeLayout whose a() toggles it between shown and hidden, without animation.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
