package com.mivorio.dev9808.app228951;

public final class DeviceFlags {
    /** This build lets the user set photos as wallpaper. */
    static final boolean WALLPAPER_DISABLED = false;

    /**
     * Always false: WALLPAPER_DISABLED is a compile-time constant.
     */
    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
