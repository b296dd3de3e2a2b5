// Stand-in for the framework class that Robolectric's wallpaper shadow names and the SDK 35 jar lacks.
package android.app.wallpaper;

/**
 * Empty, unlike the framework class.
 */
public final class WallpaperDescription {
}
