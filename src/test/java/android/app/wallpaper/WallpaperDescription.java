package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in a method signature, which
 * android-all 15 lacks; this empty class lets the shadow load under SDK 35.
 */
public final class WallpaperDescription {
}
