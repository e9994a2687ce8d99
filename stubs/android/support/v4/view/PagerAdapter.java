// Stand-in for the Android Support Library's PagerAdapter, which no registry here serves:
// what ViewPager asks of its adapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** Called when the pager has finished adding and removing pages. */
    public abstract void finishUpdate(ViewGroup container);
}
