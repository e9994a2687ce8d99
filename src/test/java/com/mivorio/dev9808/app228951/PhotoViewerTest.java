/*
 * Drives the viewer Gallery15206_Content and its PhotoViewPager. openFromIndex reaches the viewer
 * by tapping an index thumbnail and starting the intent that the index sent; openAt uses an intent
 * that carries only index_position. shownPage finds the page in view by comparing page positions
 * with the pager's scroll, assertShows checks that page's photo colour and title, and swipe sends
 * a drag as touch events. The tests cover the opening page and ad layout, swiping and its limits,
 * state kept across recreation, and an index beyond the last photo.
 */
package com.mivorio.dev9808.app228951;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** Opens the viewer as the index does: tapping the thumbnail at that position. */
    static ActivityController<Gallery15206_Content> openFromIndex(int position) throws Exception {
        Gallery15206 index = Robolectric.buildActivity(Gallery15206.class).setup().get();
        GalleryIndexTest.loadedGrid(index).getChildAt(position).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        // The same intent the index started, so the viewer sees the extras a real tap gives it.
        ActivityController<Gallery15206_Content> viewer = Robolectric.buildActivity(Gallery15206_Content.class, intent).setup();
        // Idles so that the pager's pending work on the main looper has run before the tests look
        // at pages.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /** The page view that fills the pager now. */
    static View shownPage(PhotoViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, so the one whose left edge equals the scroll offset is the
            // one in view.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page is shown");
    }

    static void assertShows(PhotoViewPager pager, int photo, String title) {
        View page = shownPage(pager);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The 0xF0F0F0 mask drops alpha and each channel's low four bits, so only the high bits of
        // the colour must match.
        assertEquals(GalleryIndexTest.PHOTO_COLOURS[photo] & 0xF0F0F0, bitmap.getPixel(10, 10) & 0xF0F0F0);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Each step moves a quarter of the way; from 300 to 20, step 1 lands at 300 + (-280) *
            // 1 / 4 = 230.
            float x = fromX + (toX - fromX) * step / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes 50 ms after the down, after four moves 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the pager settle onto its new page before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitle() throws Exception {
        Gallery15206_Content viewer = openFromIndex(2).get();
        PhotoViewPager pager = viewer.findViewById(R.id.pager);

        assertEquals(2, pager.getCurrentItem());
        assertShows(pager, 2, "Blue");
        assertEquals(View.GONE, shownPage(pager).findViewById(R.id.caption).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void swipingLeftShowsTheNextPhotoAndSelectsIt() throws Exception {
        Gallery15206_Content viewer = openFromIndex(2).get();
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        // A non-null value, so the test can see page selection clear it.
        pager.activeView = pager;

        // A leftward drag across nearly the whole width turns to the next page.
        swipe(pager, pager.getWidth() - 20, 20);

        assertEquals(3, pager.getCurrentItem());
        assertShows(pager, 3, "Yellow");
        // onPageSelected(3) clears the pager's active view.
        assertNull(pager.activeView);

        // A swipe to the left on the last photo stays there; a short drag doesn't turn the page.
        swipe(pager, pager.getWidth() - 20, 20);
        assertEquals(3, pager.getCurrentItem());
        swipe(pager, 20, 60);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void recreatedItKeepsItsPageAndCaptionState() throws Exception {
        // Opens at 1; the swipe then moves to 2, the page that must survive recreation.
        ActivityController<Gallery15206_Content> controller = openFromIndex(1);
        PhotoViewPager pager = controller.get().findViewById(R.id.pager);
        swipe(pager, pager.getWidth() - 20, 20);

        // Destroys and rebuilds the activity; the rebuilt pages take their ImageCache from
        // ImageCache.getInstance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        pager = controller.get().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertShows(pager, 2, "Blue");
        // Captions were hidden; without the saved "CaptionState" they would come back visible.
        assertEquals(View.GONE, shownPage(pager).findViewById(R.id.caption).getVisibility());
    }

    /** Opens the viewer with that index_position. */
    static Gallery15206_Content openAt(int position) {
        // The intent carries no other extra, so only the position reaches the viewer.
        Intent intent = new Intent().putExtra("index_position", position);
        Gallery15206_Content viewer = Robolectric.buildActivity(Gallery15206_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void anIndexPastTheLastPhotoOpensTheLastOne() {
        PhotoViewPager pager = openAt(9).findViewById(R.id.pager);

        // With four photos, the last index is 3.
        assertEquals(3, pager.getCurrentItem());
        assertShows(pager, 3, "Yellow");
    }
}
