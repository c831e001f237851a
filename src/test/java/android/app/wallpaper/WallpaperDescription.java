/*
 * Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its methods, and SDK 35 has no such class, so WallpaperManager could not load under
 * the host. An empty class lets it load; nothing here uses it.
 */
package android.app.wallpaper;

/**
 * Final and empty; the class only has to exist under this package and name.
 */
public final class WallpaperDescription {
}
