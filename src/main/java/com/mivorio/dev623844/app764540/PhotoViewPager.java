/*
 * A ViewPager whose setCurrentPage only forwards to setCurrentItem; activeView has package access,
 * so other classes in this package can reach it without accessors.
 */
package com.mivorio.dev623844.app764540;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager of photo pages.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view the user is working with; cleared when another page is selected.
     */
    View activeView;

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }
}
