package com.mivorio.dev9808.app228951;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A thumbnail that a view waits for. The view's tag names the asset it waits for; a reused view
 * may wait for another photo by the time this one is decoded.
 */
public final class ImageLoadRequest {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /** Puts the thumbnail on the view if it still waits for this asset. Main thread only. */
    void deliver(BitmapDrawable thumbnail) {
        // Matched by path, so a view tagged null or with another asset is left alone.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(thumbnail);
            // Clearing the tag stops a later delivery for the same asset from setting the view
            // again.
            imageView.setTag(null);
        }
    }
}
