/*
 * A ViewPager with the two standard constructors, adding no behaviour of its own.
 */
package com.gallarex.cec.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the guide pages.
 */
public class GuideViewPager extends ViewPager {

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
