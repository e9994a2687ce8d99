// Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the SDK 35 jar
// lacks: without it WallpaperManager.getInstance fails with NoClassDefFoundError. Tests only.
package android.app.wallpaper;

/**
 * Empty: the shadow only needs the class to load.
 */
public class WallpaperDescription {
}
