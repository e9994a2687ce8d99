/*
 * Turns 1 dp into pixels once and gives every item that many pixels on all four sides, so
 * neighbouring thumbnails end up two spacings apart.
 */
package com.mivorio.dev9808.app228951;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves a thin gap around each thumbnail of the grid. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        // At density 1.0 this is 1 pixel, and at xxhdpi (3.0) it is 3; the cast drops any
        // fraction.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
