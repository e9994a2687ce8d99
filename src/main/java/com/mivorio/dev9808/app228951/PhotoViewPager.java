package com.mivorio.dev9808.app228951;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager. */
public class PhotoViewPager extends ViewPager {
    /** The page view in use; the screen clears it whenever another page is selected. */
    public View activeView;

    /**
     * This two-argument constructor lets layout XML inflate the pager.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
