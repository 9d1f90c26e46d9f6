package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of Android 16, which SDK 35 lacks; the
 * empty class lets WallpaperManager load under SDK 35.
 */
public final class WallpaperDescription {
}
