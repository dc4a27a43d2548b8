/* Stand-in for the camera SDK's media pager com.runtop.ui.wedget.HackyViewPager (not served by any registry): a support ViewPager. */
package com.runtop.ui.wedget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
