package com.mivorio.dev9808.app228951;

import android.app.Activity;
import android.content.Intent;

/** How this build sets a wallpaper. */
public final class WallpaperSupport {
    /** ACTION_ATTACH_DATA has been in the platform since API 1. */
    static final boolean ATTACH_DATA_SUPPORTED = true;
    /**
     * This build sets the wallpaper through WallpaperManager when no app takes ATTACH_DATA, not
     * through the system's wallpaper picker.
     */
    static final boolean PICKER_FALLBACK = false;

    /**
     * Always true: ATTACH_DATA_SUPPORTED is a compile-time constant.
     */
    public static boolean supportsAttachData() {
        return ATTACH_DATA_SUPPORTED;
    }

    /**
     * Always false: PICKER_FALLBACK is a compile-time constant.
     */
    public static boolean hasFallback() {
        return PICKER_FALLBACK;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        // Throws ActivityNotFoundException when no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
