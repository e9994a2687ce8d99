/*
 * Drives the index screen Gallery15206 under Robolectric. Each test builds it and waits in
 * loadedGrid, which sleeps so the ImageCache decoder thread can work and idles the main looper so
 * the posted deliveries reach the views. The tests check the column count at two screen sizes,
 * each thumbnail's width and centre colour, the hidden ad layout, that ImageLoadRequest skips a
 * view retagged for another asset, and the viewer intent a tap sends. PhotoViewerTest reuses
 * loadedGrid, colour data and all.
 */
package com.mivorio.dev9808.app228951;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The expected colour of each photo in grid order; PhotoViewerTest indexes it by page as well.
     */
    static final int[] PHOTO_COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D};

    /** Runs the main looper until every thumbnail of the grid has its picture. */
    static RecyclerView loadedGrid(Gallery15206 activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // At most 500 rounds of 10 ms, about five seconds of sleeping in all; if loading never
        // finishes, the grid is still returned and the assertions fail.
        for (int tries = 0; tries < 500 && !allLoaded(grid); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    private static boolean allLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so the wait continues until the grid has laid out
        // children.
        return grid.getChildCount() > 0;
    }

    static int colourOf(ImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        // Samples the centre pixel, away from the bitmap's edges.
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    private static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 compare the three colour bytes and leave alpha out; each may differ
        // by less than 8, so an expected 0x2F against 0x29 (a difference of 6) passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 8);
        }
    }

    @Test
    public void showsEveryPhotoAsAThumbnailInItsColour() throws Exception {
        Gallery15206 activity = Robolectric.buildActivity(Gallery15206.class).setup().get();
        RecyclerView grid = loadedGrid(activity);

        // 320 pixels across: a thumbnail of 106 leaves a remainder, so a fourth column is added.
        assertEquals(4, grid.getNumColumns());
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The 320 pixels shared by four columns give 80 each.
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertColour(PHOTO_COLOURS[i], colourOf(thumbnail));
        }
        // GONE is what AdLoader sets when the screen's shouldShowAds() returns false.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aWidthThatDividesEvenlyKeepsThreeColumns() throws Exception {
        RecyclerView grid = loadedGrid(Robolectric.buildActivity(Gallery15206.class).setup().get());

        // At xxhdpi, 360dp is 1080 pixels and is the shorter side, so ImageCache makes thumbnails
        // 1080 / 3 = 360, which leaves no remainder.
        assertEquals(3, grid.getNumColumns());
    }

    @Test
    public void aThumbnailGoesOnlyToAViewThatStillWaitsForIt() {
        BitmapDrawable thumbnail = new BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
        // The tag names the asset the view waits for now, as happens when a view is reused for
        // photo_2.
        reused.setTag("Gallery15206/gallery_228951_9808_15206/photo_2.jpg");

        new ImageLoadRequest(reused, "Gallery15206/gallery_228951_9808_15206/photo_1.jpg").deliver(thumbnail);
        // The tag doesn't match photo_1, so deliver sets nothing.
        assertNull(reused.getDrawable());

        new ImageLoadRequest(reused, "Gallery15206/gallery_228951_9808_15206/photo_2.jpg").deliver(thumbnail);
        assertSame(thumbnail, reused.getDrawable());
        // With the tag cleared, a later delivery to this view no longer matches.
        assertNull(reused.getTag());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() throws Exception {
        Gallery15206 activity = Robolectric.buildActivity(Gallery15206.class).setup().get();
        // The third child is position 2.
        loadedGrid(activity).getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery15206_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
