/*
 * Both constructors only pass through to ViewPager, so it behaves exactly like one and can be
 * named in layouts.
 */
package com.norveria.activity.fpv.gosky.widget.imageviewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager: a plain support ViewPager.
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
