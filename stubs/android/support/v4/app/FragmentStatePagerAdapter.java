// Stand-in for the Android Support Library's FragmentStatePagerAdapter, which no registry here
// serves: each page is a framework fragment added to the pager. A page whose fragment the
// FragmentManager restored after recreation is found again by its tag.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm.frameworkManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            String tag = "pager:" + container.getId() + ":" + position;
            fragment = (Fragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = getItem(position);
                // Added with the pager's next finishUpdate.
                transaction().add(container.getId(), fragment, tag);
            }
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unlike the library, the fragment's state is not saved here, so a page made again starts
        // fresh.
        transaction().remove((Fragment) object);
        fragments.set(position, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
