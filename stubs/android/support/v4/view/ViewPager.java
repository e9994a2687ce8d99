// Stand-in for the Android Support Library's ViewPager, which no registry here serves, with its
// OnPageChangeListener. No framework class pages, so this does it: the adapter's current page
// fills the pager, its neighbours wait beside it, a horizontal drag scrolls and past a quarter of
// the width moves to the next or previous page. Pages switch without animation.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        /** A page scrolls: position is the page at the left, the offsets how far the next shows. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A page is selected. */
        void onPageSelected(int position);

        /** The scroll state changes: 0 idle, 1 dragging. */
        void onPageScrollStateChanged(int state);
    }

    private final SparseArray<Object> pages = new SparseArray<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the page, kept within the adapter's range. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Unlike the library's ViewPager, which returns early when there is no adapter or an empty
        // one, this reads the adapter at once and throws when none is set; smoothScroll is never
        // read.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean selected = item != currentItem;
        currentItem = item;
        populate();
        scrollTo(currentItem * pageWidth(), 0);
        if (selected && listener != null) {
            listener.onPageSelected(item);
        }
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    /** Keeps the current page and its neighbours instantiated; pages wait until the pager is attached. */
    private void populate() {
        if (adapter == null || getWindowToken() == null) {
            return;
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (Math.abs(pages.keyAt(i) - currentItem) > 1) {
                adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            if (pages.get(position) == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A view that is no page of the adapter's stays out of sight, left of the first page.
            int position = -1;
            for (int j = 0; j < pages.size(); j++) {
                if (adapter.isViewFromObject(child, pages.valueAt(j))) {
                    position = pages.keyAt(j);
                }
            }
            int left = position * pageWidth();
            child.layout(left, 0, left + r - l, b - t);
        }
        if (!dragging) {
            scrollTo(currentItem * pageWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragPast(ev.getX());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPast(ev.getX());
                if (dragging) {
                    float scroll = currentItem * pageWidth() + downX - ev.getX();
                    scroll = Math.max(Math.max(0, currentItem - 1) * pageWidth(),
                            Math.min(scroll, Math.min(adapter.getCount() - 1, currentItem + 1) * pageWidth()));
                    scrollTo((int) scroll, 0);
                    int position = (int) (scroll / pageWidth());
                    // Unlike the library, this calls the listener without a null check, here and
                    // at each scroll state change, so a drag with no listener set throws.
                    listener.onPageScrolled(position, scroll / pageWidth() - position, (int) scroll - position * pageWidth());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float distance = downX - ev.getX();
                    int step = Math.abs(distance) > getWidth() / 4f ? (int) Math.signum(distance) : 0;
                    setCurrentItem(currentItem + step, true);
                    listener.onPageScrollStateChanged(0);
                }
                break;
        }
        return true;
    }

    private void startDragPast(float x) {
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            listener.onPageScrollStateChanged(1);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        // The library keeps the restored page until an adapter is set, but here it is applied at
        // once, so restoring before setAdapter throws.
        setCurrentItem(bundle.getInt("currentItem"), false);
    }
}
